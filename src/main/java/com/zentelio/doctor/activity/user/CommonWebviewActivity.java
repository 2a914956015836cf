package com.zentelio.doctor.activity.user;

import com.zentelio.doctor.activity.community.CommunityWebViewActivity;

/**
 * 网页（如病历管理）：与社区网页相同，地址在 "data"，标题在 "title"
 */
public class CommonWebviewActivity extends CommunityWebViewActivity {
}
