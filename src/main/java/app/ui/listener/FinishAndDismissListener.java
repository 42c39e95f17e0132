package app.ui.listener;

import android.view.View;

// 이벤트 리스너 (서버 응답이 실패할 경우)
public class FinishAndDismissListener implements View.OnClickListener {
    public final SubmitClickListener owner;

    public FinishAndDismissListener(SubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Finishes the activity first, then dismisses the dialog in alertDialog, which must already
        // be set.
        owner.activity.finish();
        owner.activity.alertDialog.dismiss();
    }
}
