/*
 * Writes caller-supplied text to timestamped .json files under fixed directories in external
 * storage, and keeps single string values in private shared preferences. Each save method checks
 * that storage is mounted writable, creates its directory, names the file from the current time to
 * the second and writes the whole string. The preference methods, and clearPref through them, need
 * the Context passed to the constructor.
 */
package com.miberex.beclasses.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds only the Context. The save methods never use it, while writePref and getPref throw
 * NullPointerException if it is null.
 */
public class FormHelper {
    Context mContext;




    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts: a read-only mount, removed media or any other state makes
        // every save method do nothing.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Writes to swasthya-lehar-data/survey with a data_ prefix; when storage is not writable it
     * returns without any sign that nothing was saved.
     */
    public void saveFile(String data) {

        if (isExternalStorageWritable()) {

            File root = Environment.getExternalStorageDirectory();
            File dir = new File(root.getAbsolutePath() + "/swasthya-lehar-data/survey");
            // The result of mkdirs is ignored. If the directory cannot be made, opening the stream
            // throws FileNotFoundException, which is printed and swallowed.
            dir.mkdirs();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

            // The name has one-second resolution, so two saves in the same second get the same
            // name. The second save overwrites the first, because FileOutputStream truncates an
            // existing file.
            String fileName = "data_" + simpleDateFormat.format(new Date()) + ".json";

            File file = new File(dir, fileName);
            try (FileOutputStream f = new FileOutputStream(file)) {
                // getBytes uses the platform default charset, UTF-8 on Android. A null data throws
                // NullPointerException, which neither catch handles, so it reaches the caller
                // after the stream is closed.
                f.write(data.getBytes());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * id becomes a path segment, so an id of x/y writes into swasthya-lehar-data/x/y; the file
     * name is just the timestamp plus .json.
     */
    public void saveData(String data,String id) {

        if (isExternalStorageWritable()) {

            File root = Environment.getExternalStorageDirectory();
            File dir = new File(root.getAbsolutePath() + "/swasthya-lehar-data/"+id);
            dir.mkdirs();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

            String fileName = simpleDateFormat.format(new Date()) + ".json";

            File file = new File(dir, fileName);
            try (FileOutputStream f = new FileOutputStream(file)) {
                f.write(data.getBytes());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as saveFile, writing attendance_-prefixed files into
     * swasthya-lehar-data/attendance.
     */
    public void saveAttendance(String data) {

        if (isExternalStorageWritable()) {

            File root = Environment.getExternalStorageDirectory();
            File dir = new File(root.getAbsolutePath() + "/swasthya-lehar-data/attendance/");
            dir.mkdirs();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

            String fileName = "attendance_" + simpleDateFormat.format(new Date()) + ".json";

            File file = new File(dir, fileName);
            try (FileOutputStream f = new FileOutputStream(file)) {
                f.write(data.getBytes());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as saveFile, targeting swasthya-lehar-data/awareness.
     */
    public void saveAwareness(String data) {

        if (isExternalStorageWritable()) {

            File root = Environment.getExternalStorageDirectory();
            File dir = new File(root.getAbsolutePath() + "/swasthya-lehar-data/awareness/");
            dir.mkdirs();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

            String fileName = "attendance_" + simpleDateFormat.format(new Date()) + ".json";

            File file = new File(dir, fileName);
            try (FileOutputStream f = new FileOutputStream(file)) {
                f.write(data.getBytes());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * read and write preference data
     */
    public void writePref(String pref_name, String value) {
        // Each key gets its own preferences file named after the key and is stored under that same
        // key. commit writes synchronously on the calling thread.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(pref_name, Context.MODE_PRIVATE).edit();
        editor.putString(pref_name, value);
        editor.commit();
    }

    /**
     * A key never written and a key cleared by clearPref both come back as an empty string, so
     * callers cannot tell them apart.
     */
    public String getPref(String pref_name) {
        SharedPreferences preferences = mContext.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        String value = preferences.getString(pref_name, "");
        return value;
    }




    public FormHelper(Context mcontext) {
         mContext = mcontext;
    }


    /**
     * Overwrites each listed key with an empty string rather than removing it, so getPref
     * afterwards returns the same as for an unset key. Because each writePref call commits
     * separately, clearing costs one disk write per key on the calling thread, and keys not listed
     * keep their values.
     */
    public void clearPref(){
        writePref("q1","");
        writePref("q2","");
        writePref("q3","");
        writePref("q4","");
        writePref("q5","");
        writePref("q6","");
        writePref("q7","");
        writePref("q9","");
        writePref("q10","");
        writePref("is_native","");
        writePref("floor","");
        writePref("landmark","");
        writePref("members","");
        writePref("is_child", "");
        writePref("school_going_child", "");
        writePref("school_type", "");
        writePref("school_medium", "");
        writePref("after_school_act", "");
        writePref("school_ever", "");
        writePref("no_school_reason", "");
        writePref("q11_1","");
        writePref("no_of_rooms", "");
        writePref("material_roof", "");
        writePref("material_wall", "");
        writePref("money_to_home_val", "");
        writePref("grocery_exp_val", "");
        writePref("food_exp_val", "");
        writePref("medical_exp_val", "");
        writePref("educ_exp_val", "");
        writePref("rent_exp_val", "");
        writePref("mobile_exp_val", "");
        writePref("dth_exp_val", "");
        writePref("elect_exp_val", "");
        writePref("festival_exp_val", "");
        writePref("loan_exp_val", "");
        writePref("alcohol_exp_val", "");
        writePref("savings_exp_val", "");
        writePref("exp_1_freq","");
        writePref("exp_2_freq","");
        writePref("exp_3_freq","");
        writePref("exp_4_freq","");
        writePref("exp_5_freq","");
        writePref("exp_6_freq","");
        writePref("exp_7_freq","");
        writePref("exp_8_freq","");
        writePref("exp_9_freq","");
        writePref("exp_10_freq","");
        writePref("exp_11_freq","");
        writePref("exp_12_freq","");
        writePref("house_savings","");
        writePref("house_savings_use","");
        writePref("last_loan","");
        writePref("money_to_home","");
        writePref("money_to_home_val","");
        writePref("q12","");
        writePref("q15","");
        writePref("q16","");
        writePref("q17","");
        writePref("q18","");
        writePref("q19","");
        writePref("q20","");
        writePref("q21","");
        writePref("q22","");
        writePref("q23","");
        writePref("q24","");
        writePref("q25","");
        writePref("q26","");
        writePref("q27","");
        writePref("q28","");
        writePref("q29_p","");
        writePref("q29","");

        writePref("sewer_near","");
        writePref("sewer_near_dist","");
        writePref("ct_dist","");
        writePref("ct_fee","");
        writePref("ct_water","");
        writePref("toilet_fee","");

        writePref("want_toilet_built","");
        writePref("have_space_for_toilet","");
        writePref("space_toilet_loc","");
        writePref("q31","");
        writePref("q32","");
        writePref("q33","");
        writePref("q34","");
        writePref("q35","");
        writePref("q36","");
        writePref("q38","");


    }


}
