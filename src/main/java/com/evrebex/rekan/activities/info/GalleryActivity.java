package com.evrebex.rekan.activities.info;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.evrebex.rekan.R;
import com.evrebex.rekan.base.BaseActivity;

/**
 * Shows the image of the "imageUrl" extra (an image tapped in an article) full screen; a tap
 * closes it.
 */
public class GalleryActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView ivImage;

    @Override
    public int setLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    public void initView() {
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Glide.with(this).load(getIntent().getStringExtra("imageUrl")).into(ivImage);
    }
}
