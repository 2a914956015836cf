/*
 * Shows the full HTML content of one message. The message passed in the "data" extra supplies only
 * its id; getMessageInfo fetches the content, which onTaskSuccess loads into the WebView. Once a
 * reply with content arrives it sets RESULT_OK, which NewsActivity uses to reload its list.
 */
package com.zentelio.doctor.activity.user;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.MessageModel;
import com.zentelio.doctor.net.BaseModel;

public class NewsDetailActivity extends BaseProtocolActivity {
    private WebView webview;
    private MessageModel msg;

    public NewsDetailActivity() {
        super(R.layout.act_aboutus);
    }

    @Override
    public void findIds() {
        initTitle("消息详情");
        webview = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initViews() {
        // Expects a MessageModel under "data"; only its message id is read.
        msg = (MessageModel) getIntent().getSerializableExtra("data");

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load tapped links itself rather than passing
                // them to another app.
                return false;
            }
        });
        if (getNowUser() != null) {

            ProtocolBill.getInstance().getMessageInfo(this, this, getNowUser().getUserid(), msg.getMessageid());
        }

    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_getmessage".equals(result.getRequest_code())) {
            MessageModel info = (MessageModel) result.getResult();
            if (info != null) {
                // tells the list that the message has been read
                setResult(RESULT_OK);
                // No base URL is given; the content string is loaded as UTF-8 HTML.
                webview.loadDataWithBaseURL(null, info.getContent(), "text/html", "utf-8", null);
            }
        }

    }
}
