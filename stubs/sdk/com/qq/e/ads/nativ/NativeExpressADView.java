// Stand-in for the GDT (Tencent ads) SDK's feed ad view: a placeholder reading "广告" on a light
// solid background with a close mark. render() reports render success, then exposure; a tap on
// the ad reports a click, a tap on "×" reports it closed.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class NativeExpressADView extends FrameLayout {

    public final Map<String, Object> ext = new HashMap<>();
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, final NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
        setBackgroundColor(Color.parseColor("#FFF3E0"));
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        TextView ad = new TextView(context);
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.parseColor("#5D4037"));
        ad.setPadding(pad, pad, pad, pad);
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.parseColor("#5D4037"));
        close.setPadding(pad / 2, 0, pad / 2, 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClosed(NativeExpressADView.this);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void render() {
        NativeExpressAD.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
                listener.onADExposure(NativeExpressADView.this);
            }
        });
    }

    /** Nothing is held that needs releasing. */
    public void destroy() {
    }
}
