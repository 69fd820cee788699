// Stand-in for the Facebook SDK: anything that can be shared.
package com.facebook.share.model;

public abstract class ShareContent {
}
