/*
 * Action names for the app's local broadcasts, shared by senders and by receivers registered
 * through registerActions; SuperBaseActivity implements this interface so subclasses can use the
 * names unqualified.
 */
package com.wy.yuezixun.apps.normal.broadcast;

public interface BroadcastActions {

  // 点击签到刷新金币
  String CLICK_SIGN_IN_UPDATE_MONEY_ACTION = "act_click_sign_in_update_money";
  // 更新了邀请码
  String UPDATE_INVITE_CODE_ACTION = "act_update_invite_code";
  // "在内存不足时管理内存"
  String ON_TRIM_MEMORY_ACTION = "act_on_trimmemeory";
  // 右下角的广告索引
  String RIGHT_BOTTOM_AD_INDEX_ACTION = "act_right_bottom_ad_index";
  // 文章列表刷新成功的广播
  String ART_DATA_REFRESH_OK_ACTION = "act_art_data_refersh_ok";
  // 视频列表刷新成功的广播
  String VIDEO_DATA_REFRESH_OK_ACTION = "act_video_data_refersh_ok";
  // 绑定手机成功
  String BIND_PHONE_SUCCESS_ACTION = "act_bindphone_success";
  // 频道底部索引
  String CHANNEL_BOTTOM_INDEX_ACTION = "act_chanel_bottom_index";
  // 加载shoutu网页
  String LOAD_SHOUTU_WEB_ACTION = "act_load_shoutu_web";
}
