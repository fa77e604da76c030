/*
 * Opens the task-assignment web page in a WebView for the students whose ids arrive in the
 * "students" extra, and lets the page close this screen through a JavaScript bridge. With at least
 * one student, the teacher id from shared preferences and a comma-separated studentIds list are
 * appended to the URL; with none, the page loads without parameters.
 */
package com.dorvelio.teacherclient.activity.course;

import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.constant.Const;

import java.util.ArrayList;

public class AssignWorkActivity extends BaseActivity {

    @ViewInject(R.id.webview)
    private WebView webView;
    private WebSettings webSettings;
    private ArrayList<Integer> studentsId = new ArrayList<Integer>();
    private String postStudentsId, finalpost;
    private SpUtil sp;


    @Override
    protected int setLayoutResID() {
        return R.layout.activity_assign_work1;
    }

    @Override
    public void doBusiness() {

        webSettings = webView.getSettings();

        studentsId = getIntent().getIntegerArrayListExtra("students");

        sp = new SpUtil(activity, "teacher_client_sp");

        if ((studentsId != null) && (studentsId.size() != 0)) {

            for (int i = 0; i < studentsId.size(); i++) {
                Log.e("vv", studentsId.get(i).toString());
                // For ids [5, 7] this yields "null,5,7", which the next step turns into
                // "&studentIds=5,7".
                postStudentsId = postStudentsId + "," + studentsId.get(i).toString();
            }

            // postStudentsId starts as null, so the leading "null," is stripped here
            finalpost = "&studentIds=" + postStudentsId.replaceFirst(",", "").replace("null", "");

            Log.e("bb", finalpost);
        }

        webSettings.setUseWideViewPort(true);
        // Pages are served from the cache whenever a cached copy exists, even a stale one, and
        // fetched from the network only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        // Exposes the bridge to page scripts as window.control; only its @JavascriptInterface
        // method finishActivity can be called.
        webView.addJavascriptInterface(new JsInteration(), "control");

        // finalpost stays null when the extra is missing or empty, and that selects the URL
        // without parameters.
        if ((finalpost == null || finalpost.equals(""))) {
            webView.loadUrl(Const.HOST + "/ssm1120/mobile/startTask.jsp");
        } else {
            webView.loadUrl(Const.HOST + "/ssm1120/mobile/startTask.jsp?teacherId=" + sp.getStringValue("teacher_client_uid") + finalpost);
        }

        webView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("ll", url);



            // Returning false lets the WebView load every navigation itself; URLs are only logged.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }

    public class JsInteration {


        @JavascriptInterface
        public void finishActivity() {

            AssignWorkActivity.this.finish();
        }

    }
}
