/*
 * Persists category lists and a short search history in the "localCache" SharedPreferences file.
 * Categories are stored as Gson JSON under a key chosen by the caller. The history is a single
 * string of keywords, each followed by "&&", oldest first, with the newest keyword moved to the
 * end. Writes go through one Editor created in the constructor and are committed synchronously.
 */
package com.pelranor.o2o.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LocalDataCache {
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private Gson gson;
    private String cachedValue = null;
    private String historyKey = "history";
    private StringBuilder historyBuilder;

    public LocalDataCache() {
        gson = new Gson();
        preferences = MyApplication.getAppContext().getSharedPreferences("localCache", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void saveCategories(String key, List<Category> categories) {
        editor.putString(key, gson.toJson(categories));
        editor.commit();
    }

    public List<Category> getCategories(String key){
        // Missing keys and keys emptied by clearCategories both read as "", and in both cases the
        // method returns null rather than an empty list.
        cachedValue = preferences.getString(key, "");

        if (TextUtils.isEmpty(cachedValue)) {
            return null;
        }

        // The anonymous TypeToken subclass keeps the generic List<Category> type so that Gson
        // builds Category elements.
        return gson.fromJson(cachedValue, new TypeToken<List<Category>>(){}.getType());
    }

    public void addSearchHistory(String keyword) {
        historyBuilder = new StringBuilder(preferences.getString(historyKey, ""));
        if (TextUtils.isEmpty(historyBuilder.toString())) {
            historyBuilder.append(keyword).append("&&");
        } else {
            // split drops the trailing empty piece left by the final "&&".
            String[] historys = historyBuilder.toString().split("&&");
            // With five or more stored entries, the oldest (index 0) is dropped first; then any
            // copy of keyword is skipped and keyword is appended. For example, "a&&b&&c&&d&&e&&"
            // plus "f" becomes b, c, d, e, f, while adding "c" instead gives b, d, e, c, which is
            // four entries.
            int startPosition = (historys.length >= 5) ? 1 : 0;
            historyBuilder.delete(0, historyBuilder.toString().length());
            for (int i = startPosition; i < historys.length; i++) {
                if (keyword.equals(historys[i])) {
                    continue;
                }
                historyBuilder.append(historys[i]).append("&&");
            }
            historyBuilder.append(keyword).append("&&");
        }
        editor.putString(historyKey, historyBuilder.toString()).commit();
    }

    public String[] getSearchHistory() {
        String cachedHistory = preferences.getString(historyKey, null);
        // Reversing puts the newest keyword first. After clearSearchHistory the stored value is
        // "", which splits into an array holding one empty string; a history that was never
        // written returns null.
        return cachedHistory == null ? null : reverse(cachedHistory.split("&&"));
    }

    public void clearSearchHistory() {
        editor.putString(historyKey, "").commit();
    }

    public void clearCategories(String key){
        editor.putString(key, "").commit();
    }

    /**
     * Description:反转数组
     */
    private String[] reverse(String [] arr) {
        String [] reverseArr = new String[arr.length];
        for (int i = arr.length - 1, j = 0; i >= 0; i--, j++) {
            reverseArr[j] = arr[i];
        }
        return reverseArr;
    }
}
