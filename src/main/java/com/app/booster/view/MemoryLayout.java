/*
 * Compound view that inflates memory_relativelayout and shows a number, a unit and a title line.
 * setMemoryUsed shows a raw integer with a fixed unit text under the memory-used title.
 * setCleanUpSize shows a formatted size under the clean-up title. The number and unit use a
 * typeface loaded from assets, and the title keeps its layout font.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.booster.R;

import app.support.DebugConfig;
import app.support.SizeFormatter;
import app.support.StringDecoder;

public class MemoryLayout extends RelativeLayout
{
    private static final String TAG = StringDecoder.decode("");
    private TextView sizeView;
    private TextView unitView;
    private TextView titleView;
    private Context context;

    public MemoryLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MemoryLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public MemoryLayout(Context context)
    {
        super(context);
        init(context);
    }

    /**
     * Every constructor calls this method. The views looked up here are later dereferenced by both
     * setters without null checks.
     */
    private void init(Context context)
    {
        this.context = context;
        inflate(getContext(), R.layout.memory_relativelayout, this);
        titleView = findViewById(R.id.textview);
        sizeView = findViewById(R.id.memory_size);

        Typeface titleTypeface2 = Typeface.createFromAsset(this.context.getAssets(), StringDecoder.decode(""));
        sizeView.setTypeface(titleTypeface2);
        unitView = findViewById(R.id.memory_unit);
        unitView.setTypeface(titleTypeface2);
    }

    public void setMemoryUsed(int size)
    {
        // Logging runs only when DebugConfig.DEBUG is set.
        if (DebugConfig.DEBUG)
            Log.d(TAG, StringDecoder.decode("") + size);
        sizeView.setText("" + size);
        unitView.setText(StringDecoder.decode(""));
        titleView.setText(R.string.memory_used);
    }

    public void setCleanUpSize(int size)
    {
        // SizeFormatter produces the whole size text. unitView is not touched here and keeps
        // whatever text it had before.
        String sizeString = SizeFormatter.format(size);
        sizeView.setText(sizeString);
        titleView.setText(R.string.clean_up);
    }
}
