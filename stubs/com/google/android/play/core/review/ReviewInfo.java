// Stand-in for Play Core's in-app review (not served): the token of one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
