/*
 * Stand-in for the JSON array type of an unknown JSON library (lib.json.types) that DriveFile reads:
 * a plain list of parsed JSON values.
 */
package lib.json.types;

import java.util.ArrayList;

public class JsonList extends ArrayList<Object> {
}
