package com.wy.yuezixun.apps.ui.activity;

/**
 * 高价资讯详情: the article detail screen, reached from high-price channels (ActivityRouter.openGaojiaDetail).
 */
public class GaojiaWebDetailActivity extends WebDetailActivity {
}
