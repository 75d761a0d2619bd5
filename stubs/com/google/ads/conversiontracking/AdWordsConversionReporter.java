// Stand-in for AdWords conversion tracking (an ad service, not served on Maven Central): logs the
// conversion it would report.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label,
                                              String value, boolean isRepeatable) {
        Log.i("AdWordsConversion", conversionId + " " + label + " " + value + " " + isRepeatable);
    }
}
