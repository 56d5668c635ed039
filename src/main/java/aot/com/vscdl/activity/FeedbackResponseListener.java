package aot.com.vscdl.activity;

/**
 * Carries the screen whose store page LaunchMarketInfoDialog opens.
 */
class FeedbackResponseListener {
    BaseActivity activity;
}
