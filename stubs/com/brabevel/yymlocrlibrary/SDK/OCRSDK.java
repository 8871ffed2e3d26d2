/*
 * Stand-in for the maker's OCR library (not served): hands the picture to Tesseract (tess4j and
 * Debian's tesseract-ocr with chi_sim and eng) and returns each text line with its box.
 */
package com.brabevel.yymlocrlibrary.SDK;

import android.graphics.Bitmap;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.Word;

public class OCRSDK {

    private static final String TESSDATA = "/usr/share/tesseract-ocr/5/tessdata";

    private static final OCRSDK ourInstance = new OCRSDK();

    public static OCRSDK getInstance() {
        return ourInstance;
    }

    private OCRSDK() {
    }

    public void ocrByLocation(Bitmap bitmap, OnOcrResultListener listener) {
        // Tesseract ends the process when a language file is missing, so that is checked first.
        if (bitmap == null || !new File(TESSDATA, "chi_sim.traineddata").isFile()
                || !new File(TESSDATA, "eng.traineddata").isFile()) {
            listener.result(false, "无法识别", null);
            return;
        }
        List<LocationTextBean> list = new ArrayList<>();
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, width, height, pixels, 0, width);
            Tesseract tesseract = new Tesseract();
            tesseract.setDatapath(TESSDATA);
            tesseract.setLanguage("chi_sim+eng");
            for (Word word : tesseract.getWords(image, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE)) {
                Rectangle box = word.getBoundingBox();
                list.add(new LocationTextBean(word.getText().trim(),
                        new LocationTextBean.BoundingBox(box.x, box.y, box.x + box.width, box.y + box.height)));
            }
        } catch (Throwable e) {
            listener.result(false, String.valueOf(e.getMessage()), null);
            return;
        }
        listener.result(true, "", list);
    }
}
