package matrix.util;

import java.util.ArrayList;
import java.util.Arrays;

/** Stand-in for the PLM server's StringList: a list of strings. */
public class StringList extends ArrayList<String> {

	public StringList() {
	}

	public StringList(int size) {
		super(size);
	}

	public StringList(String value) {
		add(value);
	}

	public StringList(String[] values) {
		super(Arrays.asList(values));
	}

	public void addElement(String value) {
		add(value);
	}
}
