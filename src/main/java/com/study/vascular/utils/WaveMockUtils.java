/*
 * Shows a dialog that plots recorded ECG and PPG waveforms loaded from text files. The constructor
 * inflates the layout and starts the wave view. It then loads "EcgAfterAlg.txt" and
 * "2PpgFilter.txt" appended to the given path and sets a title from a file's parent folder or from
 * the path itself. Finally it passes both lists to the view with their computed scales.
 * readDoubleList reads each file as a JSON array of numbers.
 */
package com.study.vascular.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.manager.signal.SignalCalculator;
import com.study.vascular.ui.view.ECGLandscapeResultView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class WaveMockUtils {

    /**
     * filePath is joined directly to the file names, so it should end with a separator, e.g.
     * "rec/" gives "rec/EcgAfterAlg.txt".
     */
    public static void showWaveDialog(Context context, String filePath) {
        WaveDialog dialog = new WaveDialog(context, filePath);
        dialog.show();
    }

    public static class WaveDialog extends Dialog {

        private String filePath;
        private TextView confirmView;
        private View rootView;
        private ECGLandscapeResultView waveView;
        private SignalCalculator waveCalculator;
        private TextView fileLocationView;

        public WaveDialog(@NonNull Context context, String filePath) {
            super(context);
            this.filePath = filePath;
            initViews();
            // Must run after initViews, because loading writes to fileLocationView and draws
            // through waveView and waveCalculator.
            loadWaveFiles();
        }

        private void initViews() {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_mock_wave, null);
            setContentView(rootView);
            // Widens the window to full width after the content view is set.
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(attributes);

            fileLocationView = rootView.findViewById(R.id.tv_file_location);
            waveView = rootView.findViewById(R.id.wave_view);
            confirmView = rootView.findViewById(R.id.tv_dialog_confirm);
            confirmView.setOnClickListener(this::onConfirmClick);

            initWaveView();
        }

        private void onConfirmClick(View view) {
            dismiss();
        }

        private void initWaveView() {
            waveCalculator = new SignalCalculator();
            waveView.setDrawTimeSize(30);
            waveView.startDrawing();
        }

        private void loadWaveFiles() {
            String ecgPath = filePath+"EcgAfterAlg.txt";
            File ecgFile = new File(ecgPath);
            String ppgPath = filePath+"2PpgFilter.txt";
            File ppgFile = new File(ppgPath);
            List<Double> ecgList = new ArrayList<>();
            List<Double> ppgList = new ArrayList<>();
            String title = "";
            // The title comes from the ECG file's parent folder, else from the PPG file's parent
            // folder, else from the path. A missing file leaves its list empty.
            if (ecgFile.exists()) {
                title = ecgFile.getParentFile().getName();
                LogUtils.e("WaveDialog","title by ecg:"+title);
                fileLocationView.setText(title);
                List<Double> list = readDoubleList(ecgFile);
                // readDoubleList can return null, for example for an empty file, so the list is
                // added only when it is non-null.
                if (list != null) {
                   ecgList.addAll(list);
                }
            }
            if (ppgFile.exists()) {
                if (TextUtils.isEmpty(title)) {
                    title = ppgFile.getParentFile().getName();
                    LogUtils.e("WaveDialog","title by ppg:"+title);
                    fileLocationView.setText(title);
                }
                List<Double> list = readDoubleList(ppgFile);
                if (list != null) {
                    ppgList.addAll(list);
                }
            }
            if (TextUtils.isEmpty(title)) {
                title = titleFromFilePath();
                LogUtils.e("WaveDialog","title by get:"+title);
                fileLocationView.setText(title);
            }
            drawWaves(ecgList, ppgList);
        }

        /**
         * Uses the last "/"-separated segment, e.g. "a/b/run1" gives "run1". split drops trailing
         * empty strings, so "a/b/run1/" also gives "run1". An empty or "null" segment, or a path
         * such as "/" that splits to nothing, gives "<unknown>".
         */
        private String titleFromFilePath() {
            String[] split = filePath.split("/");
            LogUtils.e("WaveDialog",Arrays.toString(split));
            if (split != null && split.length > 0) {
                String path = split[split.length-1];
                boolean isNullStr = TextUtils.isEmpty(path) || path.equals("null");
                return isNullStr ? "<unknown>" : path;
            }
            return "<unknown>";
        }

        private void drawWaves(List<Double> ecgList, List<Double> ppgList) {
            if (waveView != null) {
                int ecgMaxAmp = 2400;
                int ppgMaxAmp = 480;
                double maxAmpEcg = waveCalculator.calculateScale(ecgList, ecgMaxAmp);
                waveView.setEcgData(ecgList, maxAmpEcg);
                // The PPG scale is expressed relative to the ECG scale, as 100 times the PPG scale
                // divided by the ECG scale. For example, a PPG scale of 0.5 and an ECG scale of 2
                // give 25.
                double maxAmpPpg = 100 * waveCalculator.calculateScale(ppgList, ppgMaxAmp) / maxAmpEcg;
                waveView.setPpgData(ppgList, maxAmpPpg);
            } else {
                LogUtils.i("WaveDialog", " setData mEcgView == null");
            }
        }
    }

    /**
     * Joins the file's lines and parses them as a JSON list of doubles. A missing file or a read
     * error is printed and gives an empty list. A null from the parser is returned as it is, and
     * malformed JSON throws out of this method, because only I/O exceptions are caught.
     */
    public static List<Double> readDoubleList(File file) {
        BufferedReader bufferedReader = null;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            String string;
            bufferedReader = new BufferedReader(new FileReader(file));
            while ((string = bufferedReader.readLine()) != null) {
                // Lines are joined with no separator; JSON whitespace between tokens is not
                // needed, so a multi-line array still parses.
                stringBuffer.append(string);
            }
            String json = stringBuffer.toString();
            Type type = new TypeToken<List<Double>>() {}.getType();
            List<Double> list = GsonUtils.getGson().fromJson(json, type);
            LogUtils.e("MockUtils", String.format("list size : %d,list : %s", list == null ? -1 : list.size(), list == null ? "null" : list.toString()));
            return list;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    // Closing happens in finally, so the reader is released on both the success
                    // path and the error paths.
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList<>();
    }
}
