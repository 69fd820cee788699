// Stand-in for the AdWords conversion tracking SDK: where the real SDK sends a conversion to
// AdWords, this keeps it in memory (conversionId/label) for a run or test to read.
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AdWordsConversionReporter {
    public static final List<String> reports = new ArrayList<>();

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        reports.add(conversionId + "/" + label);
    }
}
