/*
 * A generic interface that declares no methods of its own.
 */
package com.mimetra.sdk.platform;

public interface Game37Callback<T> {
}
