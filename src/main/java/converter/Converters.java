/*
 * Static converters between list fields and JSON text for the face, store and language columns,
 * plus readers of parsed arrays that the repositories use. Text input goes through parse, which
 * turns null or malformed text into null. It then goes through toAlbums or toDetails, which skip
 * entries that are not objects.
 */
package converter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import model.CardItem;
import model.PositionOffset;

/**
 * Turns the list columns into JSON text and back. Null stays null both ways; text that is not a
 * JSON array reads as null.
 */
public final class Converters {

  private Converters() {
  }

  public static String tagsToString(List<String> tags) {
    // An empty list gives "[]", which reads back as an empty list rather than null.
    return tags == null ? null : new JSONArray(tags).toString();
  }

  public static List<String> stringToTags(String text) {
    JSONArray array = parse(text);
    if (array == null) {
      return null;
    }
    List<String> result = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      // optString gives each entry as text, so a number 5 becomes "5".
      result.add(array.optString(i));
    }
    return result;
  }

  public static String languagesToString(List<String> languages) {
    // Languages use the same JSON array text as tags.
    return tagsToString(languages);
  }

  public static List<String> stringToLanguages(String text) {
    return stringToTags(text);
  }

  public static String albumsToString(List<CardItem> cards) {
    if (cards == null) {
      return null;
    }
    JSONArray array = new JSONArray();
    try {
      for (CardItem card : cards) {
        // JSONObject.put removes a name whose value is null, so null fields are left out. They
        // read back as null through text, so nulls survive a round trip.
        array.put(new JSONObject().put("id", card.id).put("title", card.title)
            .put("author", card.author).put("name", card.name).put("url", card.url));
      }
    } catch (JSONException e) {
      // Any JSONException makes the whole column null rather than a partial array.
      return null;
    }
    return array.toString();
  }

  public static List<CardItem> stringToAlbums(String text) {
    return toAlbums(parse(text));
  }

  /** Reads a JSON array of cards; null gives null. */
  public static List<CardItem> toAlbums(JSONArray array) {
    if (array == null) {
      return null;
    }
    List<CardItem> result = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      // Entries that are not objects are skipped, so [{"id":"a"}, 5] gives one card with id "a"
      // and its other four fields null.
      JSONObject object = array.optJSONObject(i);
      if (object != null) {
        CardItem card = new CardItem();
        card.id = text(object, "id");
        card.title = text(object, "title");
        card.author = text(object, "author");
        card.name = text(object, "name");
        card.url = text(object, "url");
        result.add(card);
      }
    }
    return result;
  }

  public static String detailsToString(List<PositionOffset> pages) {
    if (pages == null) {
      return null;
    }
    JSONArray array = new JSONArray();
    try {
      for (PositionOffset page : pages) {
        // Written under the same names that toDetails reads, "link" and "index".
        array.put(new JSONObject().put("link", page.link).put("index", page.index));
      }
    } catch (JSONException e) {
      return null;
    }
    return array.toString();
  }

  public static List<PositionOffset> stringToDetails(String text) {
    return toDetails(parse(text));
  }

  /** Reads a JSON array of pages; null gives null. */
  public static List<PositionOffset> toDetails(JSONArray array) {
    if (array == null) {
      return null;
    }
    List<PositionOffset> result = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      JSONObject object = array.optJSONObject(i);
      if (object != null) {
        PositionOffset page = new PositionOffset();
        page.link = text(object, "link");
        // A missing or non-numeric index reads as 0.
        page.index = object.optInt("index");
        result.add(page);
      }
    }
    return result;
  }

  /** The string under name, or null when it is missing or JSON null. */
  public static String text(JSONObject object, String name) {
    // isNull is true both for a missing name and for JSON null; any other value comes back as
    // text, so a number 3 gives "3".
    return object.isNull(name) ? null : object.optString(name);
  }

  private static JSONArray parse(String text) {
    if (text == null) {
      return null;
    }
    try {
      // "[]" parses to an empty array, which gives empty lists rather than null.
      return new JSONArray(text);
    } catch (JSONException e) {
      return null;
    }
  }
}
