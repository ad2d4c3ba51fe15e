package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

/** Stand-in for the PLM server's MapList: a list of maps, one a row. */
public class MapList extends ArrayList<Map> {
}
