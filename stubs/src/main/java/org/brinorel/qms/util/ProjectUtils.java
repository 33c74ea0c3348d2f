// Stand-in for the host's project utilities: time periods and topic names from project.properties.
package org.brinorel.qms.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.brinorel.qms.project.TimePeriod;

/**
 * Reads {@code project.properties} from the classpath: {@code <app>.topics} (names separated by
 * commas) and {@code <app>.timePeriods} ({@code yyyy-MM-dd:yyyy-MM-dd:version}, separated by commas).
 */
public final class ProjectUtils {

	private static final String FILE = "project.properties";

	private static Properties properties;

	private ProjectUtils() {
	}

	/**
	 * @return the app's time periods in file order, empty when none.
	 */
	public static Collection<TimePeriod> getTimePeriodsForCurrentProject(String app) {
		List<TimePeriod> periods = new ArrayList<TimePeriod>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		for (String entry : list(app + ".timePeriods")) {
			String[] parts = entry.split(":");
			if (parts.length != 3) {
				throw new IllegalStateException(FILE + ": bad time period '" + entry + "'");
			}
			try {
				periods.add(new TimePeriod(format.parse(parts[0].trim()), format.parse(parts[1].trim()),
						parts[2].trim()));
			} catch (ParseException e) {
				throw new IllegalStateException(FILE + ": bad time period '" + entry + "'", e);
			}
		}
		return periods;
	}

	/**
	 * @return the app's topic names in file order, empty when none.
	 */
	public static String[] getTopicsNames(String app) {
		List<String> names = list(app + ".topics");
		return names.toArray(new String[names.size()]);
	}

	private static List<String> list(String key) {
		List<String> values = new ArrayList<String>();
		for (String value : load().getProperty(key, "").split(",")) {
			if (!value.trim().isEmpty()) {
				values.add(value.trim());
			}
		}
		return values;
	}

	private static synchronized Properties load() {
		if (properties == null) {
			Properties p = new Properties();
			try (InputStream in = ProjectUtils.class.getClassLoader().getResourceAsStream(FILE)) {
				if (in == null) {
					throw new IllegalStateException(FILE + " is not on the classpath");
				}
				p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + FILE, e);
			}
			properties = p;
		}
		return properties;
	}
}
