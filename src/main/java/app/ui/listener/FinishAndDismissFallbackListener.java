package app.ui.listener;

import android.view.View;

// 이벤트 리스너2 (가입이 실패할 경우, Exception)
public class FinishAndDismissFallbackListener implements View.OnClickListener {
    public final SubmitClickListener owner;

    public FinishAndDismissFallbackListener(SubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Finishes the activity, then dismisses the dialog in alertDialog, which must already be
        // set.
        owner.activity.finish();
        owner.activity.alertDialog.dismiss();
    }
}
