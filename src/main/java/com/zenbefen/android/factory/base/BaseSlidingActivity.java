package com.zenbefen.android.factory.base;

/**
 * Base of the activities that show a page of their own, over the home screen.
 */
public class BaseSlidingActivity extends BaseFragmentActivity {
}
