/*
 * Downloads a PDF from the URL passed in the "pdf" intent extra and shows it in a PDFView.
 * onCreate shows a progress dialog and starts DownloadFile. Its background step stores the stream
 * returned by FileDownloader in the shared inputStream field. onPostExecute then runs on the UI
 * thread, hands that stream to the viewer and dismisses the dialog. The page-change, load and
 * page-error callbacks are registered with the viewer but have empty bodies.
 */
package com.miberex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.miberex.beclasses.FileDownloader;
import com.miberex.beclasses.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.InputStream;

public class WebActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener,
        OnPageErrorListener {
    PDFView pdfView;
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the UI thread;
     * AsyncTask runs the second only after the first has returned.
     */
    InputStream inputStream;
    Context mContext;
    ProgressDialog progressDialog;
    ProgressBar progressbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its content
        // in the recent-apps list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_web);

        pdfView = findViewById(R.id.pdfView);

        mContext = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Download Ho Raha Hai Shant Raho!");
        progressDialog.setTitle("Connecting to Server");
        // The dialog stays up until DownloadFile.onPostExecute dismisses it.
        progressDialog.show();
        Intent intent = getIntent();
        String url = intent.getStringExtra("pdf");
         Uri.parse(url);
         new DownloadFile().execute(url,"maven.pdf");
    }

    @Override
    public void loadComplete(int nbPages) {
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onPageError(int page, Throwable throwable) {

    }

    /**
     * Receives the PDF URL as its first argument; the result reaches the UI only through the
     * inputStream field.
     */
    private class DownloadFile extends AsyncTask<String,Void,Void>{
        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
             inputStream = FileDownloader.downloadFile(fileUrl);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Opens on page index 0, draws annotations, allows swiping, adds a scroll handle, and
            // reports page changes, load completion and page errors back to this activity.
            pdfView.fromStream(inputStream)
                    .defaultPage(0)
                    .onPageChange(WebActivity.this)
                    .enableAnnotationRendering(true)
                    .onLoad(WebActivity.this)
                    .enableSwipe(true)
                    .scrollHandle(new DefaultScrollHandle(getApplicationContext()))
                    .spacing(10)
                    .onPageError(WebActivity.this)
                    .load();

            // The dialog is dismissed once loading is queued, not when the PDF finishes rendering.
            progressDialog.dismiss();

        }
    }
}
