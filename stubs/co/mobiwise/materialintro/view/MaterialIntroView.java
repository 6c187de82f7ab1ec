// Stand-in for the material intro view library (not served by any registry here): a small working replacement.
// It shows the info text over a dimmed screen, beside the target, once per usage id, and tells its listener when tapped.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;

public class MaterialIntroView extends FrameLayout {
    private static final String PREFS = "material_intro_preferences";

    public MaterialIntroView(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private final Activity activity;
        private MaterialIntroListener listener;
        private String infoText = "";
        private int infoTextSize = 14;
        private View target;
        private String usageId;
        private int delayMillis;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        // Icon, focus, shape and fade only style the real library's highlight; this replacement draws none.
        public Builder enableIcon(boolean enable) {
            return this;
        }

        public Builder setFocusGravity(FocusGravity gravity) {
            return this;
        }

        public Builder setFocusType(Focus focus) {
            return this;
        }

        public Builder setShape(ShapeType shape) {
            return this;
        }

        public Builder enableFadeAnimation(boolean enable) {
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInfoText(String infoText) {
            this.infoText = infoText;
            return this;
        }

        public Builder setInfoTextSize(int size) {
            this.infoTextSize = size;
            return this;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            this.usageId = usageId;
            return this;
        }

        public MaterialIntroView show() {
            final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
            final MaterialIntroView view = new MaterialIntroView(activity);
            if (prefs.getBoolean(usageId, false)) {
                return view;
            }
            prefs.edit().putBoolean(usageId, true).apply();
            view.setBackgroundColor(Color.argb(180, 0, 0, 0));
            TextView info = new TextView(activity);
            info.setText(infoText);
            info.setTextSize(infoTextSize);
            info.setTextColor(Color.WHITE);
            info.setPadding(32, 32, 32, 32);
            view.addView(info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    if (listener != null) {
                        listener.onUserClicked(usageId);
                    }
                }
            });
            target.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] at = new int[2];
                    target.getLocationInWindow(at);
                    info.setY(at[1]);
                    ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
            }, delayMillis);
            return view;
        }
    }
}
