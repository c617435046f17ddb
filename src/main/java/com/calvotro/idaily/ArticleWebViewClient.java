package com.calvotro.idaily;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ArticleWebViewClient extends WebViewClient {

    public PageListener pageListener;

    public interface PageListener {


    }

    public ArticleWebViewClient(Context context) {


    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        //允许JS
        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);

        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // JavaScript is enabled at both page start and finish so the injected script can run.
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        // The script registers every link to a .jpg, .jpeg, .gif or .png with window.imagelistner
        // and sends its click to openImag instead of navigating; it runs when a pageListener is set.
        if (pageListener != null) {
            // html加载完成之后，添加监听图片的点击js函数
            view
                    .loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"a\");  var allowURLs = ['.jpg', '.jpeg','.gif','.png'];window.imagelistner.clearImages();  for(var i=0;i<objs.length;i++)  { var aLink = objs[i];  for (var j = 0; j < allowURLs.length; j++) {   var verifyURL = allowURLs[j];   if (aLink.href.indexOf(verifyURL) != -1) {    window.imagelistner.addImage(aLink.href);      aLink.onclick=function()   {window.imagelistner.openImag(this.href);  return false;   }   } }}})()");
        }
    }


}
