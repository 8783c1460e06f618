/*
 * Runs one POST per task. onPreExecute calls the listener's onStart, doInBackground sends the form
 * body given to the constructor to Setting.SERVER_URL and parses the JSON reply, and onPostExecute
 * hands the result to onEnd. The arguments passed to execute are ignored, and the fields set in
 * the background are read only in onPostExecute.
 */
package com.app.kurdfm.asyncTask;

import android.os.AsyncTask;

import com.app.kurdfm.SharedPref.Setting;
import com.app.kurdfm.interfaces.SongsListener;
import com.app.kurdfm.item.ItemSong;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Posts an API request to the server off the main thread and hands the songs of its answer back
 * on the main thread.
 */
public class LoadSongs extends AsyncTask<String, String, String> {

    private final SongsListener listener;
    private final String request;
    private final ArrayList<ItemSong> arrayList = new ArrayList<>();
    private String verifyStatus = "0", message = "";

    public LoadSongs(SongsListener listener, String request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Setting.SERVER_URL).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(request.getBytes("UTF-8"));
            outputStream.close();

            // The \\A delimiter makes the whole body one token; an empty body throws and counts as
            // a failure.
            JSONObject json = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            // A reply without status throws and gives "0"; message and songs may be missing, which
            // gives "" and no songs.
            verifyStatus = json.getString("status");
            message = json.optString("message");
            JSONArray songs = json.optJSONArray("songs");
            for (int i = 0; songs != null && i < songs.length(); i++) {
                JSONObject song = songs.getJSONObject(i);
                arrayList.add(new ItemSong(song.getString("id"), song.getString("title"), song.getString("url")));
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String success) {
        listener.onEnd(success, verifyStatus, message, arrayList);
    }
}
