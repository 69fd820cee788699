// Stand-in for the Twitter Kit SDK: a posted status.
package com.twitter.sdk.android.core.models;

public class Tweet {
}
