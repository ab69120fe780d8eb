/*
 * Shows an article in the inherited web view screen and adds a share button and a disclaimer
 * button. initData reads the Article passed by start and copies its URL and title into the
 * inherited fields; it closes the screen if the article or its URL is missing. Sharing sends the
 * title and URL as one text.
 */
package com.study.vascular.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.study.vascular.R;
import com.study.vascular.persistence.bean.Article;
import com.study.vascular.utils.ShareUtils;
import com.obrora.extra.dialog.CommonDialog;

public class ArticleDetailActivity extends CustomWebViewActivity {
    @BindView(R.id.iv_right)
    ImageView shareView;
    @BindView(R.id.iv_disclaimer)
    ImageView mIvDisclaimer;
    private Article mArticle;

    @Override
    public void initView() {
        super.initView();
        shareView.setImageResource(R.drawable.ic_share_dark);
        shareView.setVisibility(View.VISIBLE);
        mIvDisclaimer.setImageResource(R.drawable.iv_disclaimer);
        mIvDisclaimer.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle();
            }
        });
        mIvDisclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown through the activity's fragment manager under the tag
                // Disclaimer and offers a single acknowledge button.
                new CommonDialog.Builder(context)
                        .setTitle(R.string.disclaimer)
                        .setMessage(R.string.article_disclaimer)
                        .setStacked(true)
                        .setPositiveButton(R.string.disclaimer_know).build()
                        .show(context.getFragmentManager(), "Disclaimer");
            }
        });
    }



    @Override
    public void initData(Intent intent) {
        Article article = intent.getParcelableExtra("article");
        if (article != null && !TextUtils.isEmpty(article.getUrl())){
            url = article.getUrl();
            mArticle = article;
            // Clears the inherited share flag. Sharing here goes through the iv_right button wired
            // in initListeners.
            shareEnabled = false;
            title = article.getTitle();
            titleRes = 0;
            // titleRes was zeroed above, and the toolbar gets the article title only when it is
            // non-empty.
            if (!TextUtils.isEmpty(title)) {
                setToolbarTitle(title);
            }
        }else {
            finish();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scrollview_webview;
    }

    public static void start(Context context, Article article) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("article", article);
        context.startActivity(intent);
    }

    private void shareArticle() {
        // The builder is sized to the two lengths. With the title Tips and a 20-character URL, the
        // shared text is 24 characters: the title, then the URL, with no separator.
        int size = title.length() + url.length();
        StringBuilder builder = new StringBuilder(size);
        builder.append(title).append(url);
        ShareUtils.share(this, builder.toString());
    }
}
