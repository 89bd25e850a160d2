/*
 * Builds an app detail page in code: a title bar with a back button, a header with icon, name,
 * score, hit count and size, a row of three badges, a scrolling area with screenshots, a
 * description and a two-column recommendation grid, and a download bar pinned to the bottom. The
 * constructor creates every view once and hides the content behind a centred loading spinner, with
 * the download button disabled. bindEntity later fills the header and sections from an AdEntity,
 * swaps the spinner for the content, and gives the button a DetailClickListener that sends clicks
 * to the shared AdClickHandler. bindRecommendations fills or hides the grid, and releaseImages
 * hands cleanup to the screenshot strip.
 */
package cn.norralin.ztsdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norralin.ztsdk.entity.AdEntity;

import java.util.ArrayList;

/**
 * 应用详情页
 */
public final class AppDetailView extends BaseAdContainer {
    /**
     * Height of the title bar in pixels; it is also used for both sides of the square back button.
     */
    private int barHeight;
    private int smallPadding;
    private int spacing;
    /**
     * Vertical column inside scrollView holding, in order, the screenshot header and strip, the
     * description header and text, and the recommendation block.
     */
    private LinearLayout scrollContent;
    private LinearLayout recommendContainer;
    private TextView introView;
    private RecommendGrid recommendGrid;
    private TextView scoreView;
    private HorizontalScrollView screenshotScroll;
    /**
     * Visible while rootLayout is invisible; bindEntity swaps the two once it receives a non-null
     * entity.
     */
    private ProgressBar loadingBar;
    private LinearLayout screenshotContainer;
    private RelativeLayout downloadContainer;
    private LinearLayout screenshotsHeader;
    private LinearLayout introHeader;

    /**
     * Holds all page content; it sits inside container so the loading spinner can be layered over
     * it as a sibling.
     */
    private RelativeLayout rootLayout;
    private RelativeLayout titleBar; // 标题栏
    private ImageView backButton; // 返回按钮
    private TextView titleView; // 标题文字

    private float density;
    private int padding; //边框的宽度
    private ScrollView scrollView; // 滚动列表的容器
    private ImageView iconView; // 应用图标
    private TextView nameView; // 应用名称
    private TextView hitsView; // 下载次数
    private TextView sizeView; // 应用大小
    /**
     * Starts disabled with no click listener; bindEntity enables it and attaches a
     * DetailClickListener for the bound entity.
     */
    private LinearLayout downloadButton; // 下载按钮
    private TextView downloadText; // 下载\打开按钮文字
    private ImageView downloadIcon; // 下载图标

    private int galleryHeight; //应用截图的高度
    /**
     * Side length in pixels of the square app icon.
     */
    private int iconSize;

    private ImageLoader imageLoader;
    /**
     * Package-private so DetailClickListener can reach it through its owner reference; the same
     * handler serves every entity bound to this view.
     */
    AdClickHandler downloadHandler;
    /**
     * Receives screenshotContainer and galleryHeight at construction; bindEntity passes it
     * screenshot lists and releaseImages calls its clearViews.
     */
    private ImageStripLayout screenshotLoader;
    private AdCardAdapter recommendAdapter;

    /**
     * Views are linked by the numeric ids 100 to 108, which RelativeLayout rules such as BELOW,
     * RIGHT_OF and ABOVE refer to, so changing an id means changing every rule that names it.
     */
    public AppDetailView(final Activity activity) {
        super(activity);
        // All sizes below are dp values scaled to pixels by screen density; at density 2.0,
        // iconSize is 112 px, barHeight 96 px and galleryHeight 480 px.
        density = this.activity.getResources().getDisplayMetrics().density;
        iconSize = (int) (56 * density);
        barHeight = (int) (48 * density);
        smallPadding = (int) (2 * density);
        spacing = (int) (8 * density);
        padding = (int) (8 * density);
        galleryHeight = (int) (240 * density);
        imageLoader = ImageLoader.getInstance(this.activity);
        downloadHandler = new AdClickHandler(this.activity);

        // 根布局
        container = new RelativeLayout(this.activity);
        // container is the outermost view of the page; rootLayout and the loading spinner are both
        // added to it so one can be shown while the other is hidden.
        container.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        container.setLayoutParams(rootParams);

        // 内容布局
        rootLayout = new RelativeLayout(this.activity);
        rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        container.addView(rootLayout, rootLayoutParams);

        titleBar = new RelativeLayout(this.activity);
        // Id 104 lets headerLayout anchor itself below the title bar.
        titleBar.setId(104);
        titleBar.setBackgroundColor(Color.parseColor("#2DB7EA"));
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, barHeight);
        titleBar.setLayoutParams(relativeParams);
        // back button
        backButton = new ImageView(this.activity);
        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int h = (int) (36 * density);
        // The float product keeps the 38:25 ratio before truncation; at density 2, h is 72 and w
        // is 72 * 38 / 25 = 109.44, cut to 109.
        int w = (int) (36 * density * 38 / 25); // w: h=38 : 25
        Drawable backBtnDrawable = DrawableFactory.createNavigationBackIcon(
                this.activity, h, w);
        backButton.setImageDrawable(backBtnDrawable);
        backButton.setPadding(padding, padding, padding, padding);
        // The listener receives this view; what a back click does is decided inside
        // BackClickListener.
        backButton.setOnClickListener(new BackClickListener(this));
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                barHeight, barHeight);
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButton.setLayoutParams(imgParams);
        titleBar.addView(backButton);
        // title bar
        titleView = new TextView(this.activity);
        titleView.setTextSize(20);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("应用详情");
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // CENTER_IN_PARENT centres the title on the whole bar, not on the space to the right of
        // the back button, so the back button may overlap a very long title.
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(textParams);
        titleBar.addView(titleView);
        rootLayout.addView(titleBar);

        RelativeLayout headerLayout = new RelativeLayout(this.activity);
        headerLayout.setId(106);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom padding is half of the other sides; at density 2 that is 8 px against 16 px.
        headerLayout.setPadding(padding, padding, padding, padding / 2);
        headerParams.addRule(RelativeLayout.BELOW, 104);
        rootLayout.addView(headerLayout, headerParams);

        // app icon
        iconView = new ImageView(this.activity);
        iconView.setId(100);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams appIconParams = new RelativeLayout.LayoutParams(
                iconSize, iconSize);
        // The right margin separates the icon from the name and hit-count views, which both use
        // RIGHT_OF id 100.
        appIconParams.rightMargin = spacing;
        appIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        headerLayout.addView(iconView, appIconParams);

        // app name
        nameView = new TextView(this.activity);
        nameView.setId(101);
        nameView.setPadding(smallPadding, smallPadding, smallPadding,
                smallPadding);
        nameView.setTextColor(Color.parseColor("#000000"));
        nameView.setTextSize(18);
        nameView.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams appNameParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        appNameParams.addRule(RelativeLayout.RIGHT_OF, 100);
        appNameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerLayout.addView(nameView, appNameParams);

        // app score
        scoreView = new TextView(this.activity);
        scoreView.setId(108);
        scoreView.setGravity(Gravity.RIGHT);
        scoreView.setPadding(smallPadding, smallPadding, smallPadding,
                smallPadding);
        scoreView.setTextColor(Color.parseColor("#4EB900"));
        scoreView.setTextSize(18);
        scoreView.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams appScoreParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With FILL_PARENT width and RIGHT_OF the name, the score takes the rest of the name's
        // row, and right gravity pushes its text to the far edge.
        appScoreParams.addRule(RelativeLayout.RIGHT_OF, 101);
        appScoreParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerLayout.addView(scoreView, appScoreParams);

        // app hits
        hitsView = new TextView(this.activity);
        hitsView.setId(103);
        hitsView.setPadding(smallPadding, smallPadding, smallPadding,
                smallPadding);
        hitsView.setTextColor(Color.parseColor("#7B7C7C"));
        hitsView.setTextSize(14);
        RelativeLayout.LayoutParams hitsParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right margin keeps a gap between the hit count and the size text chained after it.
        hitsParams.rightMargin = spacing;
        hitsParams.addRule(RelativeLayout.RIGHT_OF, 100);
        // Hits and size share a row under the name; the size view is chained to the right of the
        // hits view (id 103).
        hitsParams.addRule(RelativeLayout.BELOW, 101);
        headerLayout.addView(hitsView, hitsParams);

        // package size
        sizeView = new TextView(this.activity);
        sizeView.setId(102);
        sizeView.setPadding(smallPadding, smallPadding, smallPadding,
                smallPadding);
        sizeView.setTextColor(Color.parseColor("#7B7C7C"));
        sizeView.setTextSize(14);
        RelativeLayout.LayoutParams developerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        developerParams.addRule(RelativeLayout.BELOW, 101);
        developerParams.addRule(RelativeLayout.RIGHT_OF, 103);
        headerLayout.addView(sizeView, developerParams);
        // Must run after rootLayout exists, because the badge block is added to it; the block sits
        // below the header (id 106) and carries id 107, which the scroll view later anchors below.
        addTrustBadges();

        // 下到下载按钮的父组件
        downloadContainer = new RelativeLayout(this.activity);
        downloadContainer.setId(105);
        downloadContainer.setBackgroundColor(Color.parseColor("#BABBBC"));
        // A quarter of padding frames the button thinly, 4 px per side at density 2, so the
        // container's background shows as a border.
        downloadContainer.setPadding(padding / 4, padding / 4, padding / 4,
                padding / 4);
        RelativeLayout.LayoutParams downloadContainerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(downloadContainer, downloadContainerParams);

        // 下载按钮
        downloadButton = new LinearLayout(this.activity);
        downloadButton.setOrientation(LinearLayout.HORIZONTAL);
        downloadButton.setGravity(Gravity.CENTER);
        // If the nine-patch loader returns null or throws, the button keeps its default background
        // and construction carries on.
        try {
            String bgName = "assets/bitmaps/ic_btn_download_bg.9.png";
            NinePatchDrawable ninePatchDrawable = ResourceBitmapLoader
                    .loadNinePatch(bgName);
            if (ninePatchDrawable != null) {
                downloadButton.setBackgroundDrawable(ninePatchDrawable);
            }
        } catch (Exception e) {
            // NO Action
        }

        // Disabled and without a listener until bindEntity runs with a non-null entity, so taps
        // before data arrives do nothing.
        downloadButton.setEnabled(false);
        RelativeLayout.LayoutParams downloadButtonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        downloadContainer.addView(downloadButton, downloadButtonParams);

        downloadIcon = new ImageView(this.activity);
        downloadIcon.setImageBitmap(ResourceBitmapLoader.loadBitmap(this.activity,
                "assets/bitmaps/ic_btn_download_icon.png", 0));
        downloadButton.addView(downloadIcon, new LinearLayout.LayoutParams(
                (int) (20 * density), (int) (20 * density)));

        downloadText = new TextView(this.activity);
        LinearLayout.LayoutParams downloadTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadText.setTextColor(Color.WHITE);
        downloadText.setTextSize(20);
        downloadText.setGravity(Gravity.CENTER);
        downloadText.setPadding(0, padding, 0, padding);
        downloadButton.addView(downloadText, downloadTextParams);

        // 展示除下载以外信息的容器
        scrollView = new ScrollView(this.activity);
        scrollView.setFadingEdgeLength(0);
        // Squeezed between the badge block (id 107) and the bottom download bar (id 105), the
        // scroll view takes the remaining height, so only that middle region scrolls while the
        // title, header, badges and button stay fixed.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        contentParams.addRule(RelativeLayout.ABOVE, 105);// id表示下载的父组件
        contentParams.addRule(RelativeLayout.BELOW, 107);// id表示可信度布局
        rootLayout.addView(scrollView, contentParams);

        // 展示了应用截图，应用简介和推荐应用
        scrollContent = new LinearLayout(this.activity);
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        // Top padding is zero because each section header already carries its own vertical
        // padding.
        scrollContent.setPadding(padding, 0, padding, padding);
        scrollView.addView(scrollContent, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 应用截图的小标题布局
        screenshotsHeader = new LinearLayout(this.activity);
        screenshotsHeader.setGravity(Gravity.CENTER_VERTICAL);
        screenshotsHeader.setOrientation(LinearLayout.HORIZONTAL);
        screenshotsHeader.setPadding(0, padding, 0, padding);
        scrollContent.addView(screenshotsHeader, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View screenshotsHeaderMark = new View(this.activity);
        screenshotsHeaderMark.setBackgroundColor(Color.parseColor("#E67E22"));
        LinearLayout.LayoutParams screenshotsHeaderMarkParams = new LinearLayout.LayoutParams(
                (int) (4 * density), (int) (18 * density));
        screenshotsHeaderMarkParams.rightMargin = spacing;
        screenshotsHeader.addView(screenshotsHeaderMark,
                screenshotsHeaderMarkParams);

        TextView screenshotsHeaderText = new TextView(this.activity);
        screenshotsHeaderText.setText("应用截图");
        screenshotsHeaderText.setTextColor(Color.parseColor("#959595"));
        screenshotsHeaderText.setTextSize(14);
        screenshotsHeaderText.getPaint().setFakeBoldText(true);
        screenshotsHeader.addView(screenshotsHeaderText,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        // 应用截图列表布局容器
        screenshotScroll = new HorizontalScrollView(this.activity);
        screenshotScroll.setBackgroundColor(Color.parseColor("#F6F6F6"));
        scrollContent.addView(screenshotScroll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Same value as padding, 8 dp in pixels, computed again from the display density.
        int screenshotPadding = (int) (8 * (this.activity.getResources()
                .getDisplayMetrics().density));
        screenshotContainer = new LinearLayout(this.activity);

        screenshotContainer.setPadding(screenshotPadding, 0, screenshotPadding, 0);

        screenshotContainer.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView is a FrameLayout, hence FrameLayout params; wrap-content width lets
        // the strip grow wider than the screen and scroll sideways.
        screenshotScroll.addView(screenshotContainer,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        // The screenshot section stays hidden until bindEntity receives a non-empty screenshot list.
        screenshotsHeader.setVisibility(View.GONE);
        // GONE rather than INVISIBLE, so the hidden section takes no space and the description
        // moves up to the top.
        screenshotScroll.setVisibility(View.GONE);

        // 应用简介的小标题布局
        introHeader = new LinearLayout(this.activity);
        introHeader.setGravity(Gravity.CENTER_VERTICAL);
        introHeader.setOrientation(LinearLayout.HORIZONTAL);
        introHeader.setPadding(0, padding, 0, padding);
        scrollContent.addView(introHeader, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View introHeaderMark = new View(this.activity);
        introHeaderMark.setBackgroundColor(Color.parseColor("#E67D21"));
        LinearLayout.LayoutParams introHeaderMarkParams = new LinearLayout.LayoutParams(
                (int) (4 * density), (int) (18 * density));
        introHeaderMarkParams.rightMargin = spacing;
        introHeader.addView(introHeaderMark, introHeaderMarkParams);

        TextView introHeaderText = new TextView(this.activity);
        introHeaderText.setText("应用简介");
        introHeaderText.setTextColor(Color.parseColor("#959595"));
        introHeaderText.setTextSize(14);
        introHeaderText.getPaint().setFakeBoldText(true);
        introHeader.addView(introHeaderText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The description header starts INVISIBLE (keeping its space) while introView stays
        // visible but empty; bindEntity later sets both to VISIBLE or both to GONE.
        introHeader.setVisibility(View.INVISIBLE);

        // 应用简介内容
        introView = new TextView(this.activity);
        introView.setTextColor(Color.parseColor("#B8B8B8"));
        introView.setTextSize(14);
        introView.setBackgroundColor(Color.parseColor("#F6F6F6"));
        introView.setPadding(padding, padding / 2, padding / 2,
                padding / 2);
        scrollContent.addView(introView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 推荐的列表
        recommendContainer = new LinearLayout(this.activity);
        recommendContainer.setOrientation(LinearLayout.VERTICAL);
        recommendContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams recommendParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        recommendContainer.setBackgroundColor(Color.parseColor("#F7F6F6"));
        // Stays GONE, including its header, until bindRecommendations receives a non-empty list.
        recommendContainer.setVisibility(View.GONE);
        scrollContent.addView(recommendContainer, recommendParams);

        LinearLayout recommendHeader = new LinearLayout(this.activity);
        recommendHeader.setBackgroundColor(Color.WHITE);
        recommendHeader.setGravity(Gravity.CENTER_VERTICAL);
        recommendHeader.setOrientation(LinearLayout.HORIZONTAL);
        recommendHeader.setPadding(0, padding, 0, padding);
        recommendContainer.addView(recommendHeader,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        View recommendHeaderMark = new View(this.activity);
        recommendHeaderMark.setBackgroundColor(Color.parseColor("#E67E22"));
        LinearLayout.LayoutParams recommendHeaderMarkParams = new LinearLayout.LayoutParams(
                (int) (4 * density), (int) (18 * density));
        recommendHeaderMarkParams.rightMargin = spacing;
        recommendHeader.addView(recommendHeaderMark,
                recommendHeaderMarkParams);

        TextView recommendHeaderText = new TextView(this.activity);
        recommendHeaderText.setText("应用推荐");
        recommendHeaderText.setTextColor(Color.parseColor("#959595"));
        recommendHeaderText.setTextSize(14);
        recommendHeaderText.getPaint().setFakeBoldText(true);
        recommendHeader.addView(recommendHeaderText,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        recommendGrid = new RecommendGrid(this.activity);
        // Two columns with padding between cells; the margins below add spacing * 2 on each side,
        // 32 px at density 2.
        recommendGrid.setNumColumns(2);
        recommendGrid.setHorizontalSpacing(padding);
        recommendGrid.setVerticalSpacing(padding);

        LinearLayout.LayoutParams recommendGridParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recommendGridParams.leftMargin = spacing * 2;
        recommendGridParams.rightMargin = spacing * 2;

        recommendContainer.addView(recommendGrid, recommendGridParams);

        // 占位圈
        loadingBar = new ProgressBar(this.activity);
        RelativeLayout.LayoutParams loadingBarParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added to container after rootLayout, so it is drawn on top of the content and centred on
        // the whole page.
        container.addView(loadingBar, loadingBarParams);

        // 数据加载前隐藏内容，显示占位圈
        rootLayout.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);

        // Created last, after screenshotContainer and recommendGrid exist, because both are passed
        // in or wired here.
        screenshotLoader = new ImageStripLayout(screenshotContainer,
                this.activity, galleryHeight);
        recommendAdapter = new AdCardAdapter(this.activity);
        recommendGrid.setAdapter(recommendAdapter);
    }


    /**
     * Adds below the header a block of a thin divider, a row of three pill labels and a second
     * divider; the scroll view's top edge depends on this block's id 107.
     */
    private void addTrustBadges() {
        LinearLayout badgeContainer = new LinearLayout(this.activity);
        badgeContainer.setId(107);
        badgeContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        badgeParams.addRule(RelativeLayout.BELOW, 106);
        rootLayout.addView(badgeContainer, badgeParams);

        View gap = new View(this.activity);
        gap.setBackgroundColor(Color.parseColor("#F0F0F0"));
        LinearLayout.LayoutParams gapParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, (int) (density));
        badgeContainer.addView(gap, gapParams);

        LinearLayout body = new LinearLayout(this.activity);
        body.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        badgeContainer.setPadding(padding, 0, padding, 0);
        badgeContainer.addView(body, bodyParams);

        for (int i = 0; i < 3; i++) {
            TextView item = new TextView(this.activity);
            // Integer division: with padding 16 px, the vertical padding is 16 / 3 = 5 px.
            item.setPadding(padding, padding / 3, padding, padding / 3);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.WHITE);
            item.setTextSize(12);
            // RoundRectShape takes eight values, an x and a y radius for each of the four corners;
            // all are 90 px here, and null inset and inner radii give a solid shape.
            float radius = 90;
            float[] outerRadii = new float[]{radius, radius, radius, radius,
                    radius, radius, radius, radius};
            RoundRectShape pillShape = new RoundRectShape(outerRadii, null, null);

            // Each state gets its own ShapeDrawable because each needs its own Paint colour, while
            // the shape itself is shared.
            ShapeDrawable pressedDrawable = new ShapeDrawable(pillShape);
            pressedDrawable.getPaint().setColor(Color.parseColor("#27AE60"));
            pressedDrawable.getPaint().setStyle(Paint.Style.FILL);

            ShapeDrawable enabledDrawable = new ShapeDrawable(pillShape);
            enabledDrawable.getPaint().setColor(Color.parseColor("#2ECC71"));
            enabledDrawable.getPaint().setStyle(Paint.Style.FILL);

            ShapeDrawable defaultDrawable = new ShapeDrawable(pillShape);
            defaultDrawable.getPaint().setColor(Color.parseColor("#2ECC71"));
            defaultDrawable.getPaint().setStyle(Paint.Style.FILL);

            // StateListDrawable uses the first entry whose states all match, so the specific
            // states come before plain enabled and the empty set comes last as the fallback; an
            // enabled, pressed label matches the second entry, an enabled idle one the fourth, a
            // disabled one the last.
            StateListDrawable btnDrawable = new StateListDrawable();
            btnDrawable.addState(new int[]{android.R.attr.state_enabled,
                    android.R.attr.state_focused}, pressedDrawable);
            btnDrawable.addState(new int[]{android.R.attr.state_enabled,
                    android.R.attr.state_pressed}, pressedDrawable);
            btnDrawable.addState(new int[]{android.R.attr.state_enabled,
                    android.R.attr.state_selected}, pressedDrawable);
            btnDrawable.addState(new int[]{android.R.attr.state_enabled},
                    enabledDrawable);
            btnDrawable.addState(new int[]{}, defaultDrawable);
            item.setBackgroundDrawable(btnDrawable);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.topMargin = spacing / 2;
            itemParams.bottomMargin = spacing / 2;
            itemParams.rightMargin = spacing;
            body.addView(item, itemParams);
            // The loop index picks the label text: 0, 1 and 2 each get one of the three badge
            // words.
            if (i == 0) {
                item.setText("安全");
            } else if (i == 1) {
                item.setText("官方");
            } else {
                item.setText("已认证");
            }
        }

        // A second divider closes the block under the badge row.
        gap = new View(this.activity);
        gap.setBackgroundColor(Color.parseColor("#F0F0F0"));
        gapParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, (int) (density));
        badgeContainer.addView(gap, gapParams);
    }

    /**
     * 填充详情页内容
     */
    public final void bindEntity(AdEntity entity) {
        // A null entity changes nothing: the spinner stays up, the content stays hidden and the
        // download button stays disabled.
        if (entity != null) {
            rootLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            // A present description shows header and text; a null or empty one hides both with
            // GONE, so no empty grey text box remains.
            if (!TextUtils.isEmpty(entity.getDescription())) {
                introHeader.setVisibility(View.VISIBLE);
                introView.setVisibility(View.VISIBLE);
            } else {
                introHeader.setVisibility(View.GONE);
                introView.setVisibility(View.GONE);
            }
            nameView.setText(entity.getTitle());
            sizeView.setText(entity.getPackageSize());
            // An award score of exactly "0" hides the score but keeps its space. Otherwise the score
            // is shown only when offerConfig exists and its flag is "Y". With any other config the
            // visibility is left as it was.
            if ("0".equals(entity.getAwardScore())) {
                scoreView.setVisibility(View.INVISIBLE);
            } else if (AppState.offerConfig != null && "Y".equals(AppState.offerConfig.getDisplay_sore())) {
                scoreView.setVisibility(View.VISIBLE);
                // The text is the award score followed by the configured score name; for example
                // "50" and " points" give "50 points".
                scoreView.setText(entity.getAwardScore() + AppState.offerConfig.getScore_name());
            }
            hitsView.setText(entity.getAppHits());
            introView.setText(entity.getDescription());
            // With a null or empty URL no load is started and iconView keeps whatever image it
            // already had.
            if (!TextUtils.isEmpty(entity.getAppIconUrl())) {
                imageLoader.displayImage(entity.getAppIconUrl(), iconView);
            }
            // Null or empty screenshots leave the screenshot section in its current visibility state.
            if (entity.getScreenshots() != null && entity.getScreenshots().size() > 0) {
                screenshotLoader.setImages(entity.getScreenshots());
                screenshotsHeader.setVisibility(View.VISIBLE);
                screenshotScroll.setVisibility(View.VISIBLE);
            }
            downloadButton.setEnabled(true);
            // Each call replaces the previous listener, so after a rebind clicks act on the latest
            // entity.
            downloadButton.setOnClickListener(
                    new DetailClickListener(this, entity));
            // Installed state is checked only here, at bind time; if the package is installed or
            // removed while the page is open, the label and icon keep their old state until
            // bindEntity runs again.
            if (PackageUtil.isPackageInstalled(this.activity,
                    entity.getPackageName())) {
                downloadIcon.setVisibility(View.GONE);
                downloadText.setText("打开");
            } else {
                downloadIcon.setVisibility(View.VISIBLE);
                downloadText.setText("下载");
            }
        }
    }

    public final void bindRecommendations(ArrayList<AdEntity> recommendations) {
        // A null or empty list hides the whole recommendation block with its header; otherwise the
        // adapter gets the list and the block is shown.
        if (recommendations != null && recommendations.size() > 0) {
            recommendAdapter.setItems(recommendations);
            recommendContainer.setVisibility(View.VISIBLE);
        } else {
            recommendContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 释放图片
     */
    public final void releaseImages() {
        // Only the screenshot strip is handed off; the app icon and the recommendation grid are
        // not touched here.
        screenshotLoader.clearViews();
    }
}
