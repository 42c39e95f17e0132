package support.app.core.renewal.ui;

import com.fenvavel.corona.renewal.activity.RenewalQrCodeActivity;

/**
 * Posted by the QR screen to its UI thread at the end of onCreate. The screen hands it nothing more than itself and
 * reads nothing back, so it has no work of its own.
 */
public final class ActivityStartTask implements Runnable {
    private final RenewalQrCodeActivity activity;

    public ActivityStartTask(RenewalQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
