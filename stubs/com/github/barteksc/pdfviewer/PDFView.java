// Stand-in for the PDF viewer library's PDFView: load() reads the document, counts its pages
// and reports them to the load listener and getPageCount. It does not draw pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    // "/Type /Page" not followed by "s", so "/Pages" nodes are not counted.
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** The shown page, zero-based: the configured default page once loaded. */
    public int getCurrentPage() {
        return currentPage;
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {
        private final InputStream stream;
        private OnLoadCompleteListener onLoad;
        private int defaultPage;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /**
         * This stub drops the listener, so page changes are never reported. The library's PDFView
         * calls this listener when the shown page changes.
         */
        public Configurator onPageChange(OnPageChangeListener listener) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            return this;
        }

        /**
         * This stub reads the stream and counts pages synchronously on the calling thread, and it
         * draws nothing. The library's PDFView decodes the document in the background and renders
         * its pages.
         */
        public void load() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            try {
                for (int n; (n = stream.read(buf)) != -1; ) out.write(buf, 0, n);
                stream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            Matcher m = PAGE.matcher(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
            int pages = 0;
            while (m.find()) pages++;
            pageCount = pages;
            currentPage = defaultPage;
            if (onLoad != null) onLoad.loadComplete(pages);
        }
    }
}
