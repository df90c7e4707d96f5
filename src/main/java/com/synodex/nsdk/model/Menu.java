/*
 * Holds one menu entry parsed from JSON keys a through g: image URL and HD image URL, title, page
 * URL, position, type and id.
 */
package com.synodex.nsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import com.synodex.nsdk.model2.JsonModel;

public class Menu extends JsonModel implements Parcelable {


    public int id;

    public int type;

    public int index;

    public String title;

    public String imgUrl;

    public String imgHDUrl;

    public String pageUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public void parse(JSONObject json) {
        // A null json leaves every field untouched.
        if (null != json) {
            try {
                this.imgUrl = json.isNull("a") ? null : json.getString("a");
                this.title = json.isNull("b") ? null : json.getString("b");
                this.pageUrl = json.isNull("c") ? null : json.getString("c");
                // Absent keys fall back per field: index gets 0, while type and id get -1.
                this.index = json.isNull("d") ? 0 : json.getInt("d");
                this.type = json.isNull("e") ? -1 : json.getInt("e");
                this.imgHDUrl = json.isNull("f") ? null : json.getString("f");
                this.id = json.isNull("g") ? -1 : json.getInt("g");
                
            } catch (JSONException e) {
                // A wrong-typed value stops the reads at that key; fields set before it keep their
                // new values.
                e.printStackTrace();
            }
        }
    }


    @Override
    public String getKey() {
        // Returns o, the same key PlatformInfo2.getKey returns.
        return "o";
    }

    @Override
    public String toString() {
        return "Menu{imgUrl = " + imgUrl + ",title = " + title + ",pageUrl = " + pageUrl + ",index = " + index + ",type = " + type + ",imgHDUrl = " + imgHDUrl + ",id = " + id+"}";
    }
}
