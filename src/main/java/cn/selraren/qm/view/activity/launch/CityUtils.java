/*
 * Replaces the stored city records with the contents of the city.json asset. It clears every entry
 * first, then reads the whole asset into one string. It checks that string as a JSON array, maps
 * it with Gson into a list of City, and inserts the whole list. Any failure is only printed, and
 * the streams are closed in finally.
 */
package cn.selraren.qm.view.activity.launch;

import android.content.Context;

import cn.selraren.qm.db.Model.CityModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import database.entity.City;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONArray;

public class CityUtils {

    public static void jsonParser(Context mContext) {
        CityModel cityModel = CityModel.getInstance();
        StringBuffer stringBuffer = new StringBuffer();

        InputStream in = null;
        BufferedReader br = null;

        // The delete runs before the asset is read, so if opening, parsing or inserting fails, the
        // records are left empty and the caller is not told.
        cityModel.deleteEntityAll();

        try {
            in = mContext.getResources().getAssets().open("city.json");

            br = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators; newlines in JSON are only whitespace
                // between tokens, so dropping them does not change the parsed data.
                stringBuffer.append(line);
            }

            // The text is parsed as a JSONArray and then serialized again for Gson, so anything
            // other than a top-level array throws here.
            JSONArray jsonArray = new JSONArray(stringBuffer.toString());

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<City> type, which Gson needs
            // to create City elements.
            List<City> citys = gson.fromJson(jsonArray.toString(), new TypeToken<List<City>>() {
            }.getType());

            cityModel.insertOrReplaceAll(citys);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing br also closes the wrapped stream, and in is closed on its own as well; each
            // close is guarded by its own null check.
            try {
                if (br != null) {
                    br.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
