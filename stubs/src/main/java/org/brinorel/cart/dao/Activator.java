// Stand-in for the host's CART data plug-in activator: owns the one Hibernate SessionFactory.
package org.brinorel.cart.dao;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.brinorel.cart.dao.dt.Answer;
import org.brinorel.cart.dao.dt.AssessmentDetermination;
import org.brinorel.cart.dao.dt.AssessmentHistory;
import org.brinorel.cart.dao.dt.AuditTable;
import org.brinorel.cart.dao.dt.Patient;
import org.brinorel.cart.dao.dt.Provider;
import org.brinorel.cart.dao.dt.Topic;
import org.brinorel.cart.dao.dt.User;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

import com.eldano.jraven.dao.dt.PatientHistory;
import com.eldano.jraven.dao.dt.ProviderHistory;
import com.eldano.jraven.dao.dt.TopicHistory;
import com.eldano.jraven.dao.dt.UserHistory;

public class Activator {

	private static final Activator DEFAULT = new Activator();
	private static final Class<?>[] ENTITIES = { Topic.class, Patient.class, Provider.class, User.class,
			AuditTable.class, Answer.class, AssessmentHistory.class, AssessmentDetermination.class,
			PatientHistory.class, TopicHistory.class, ProviderHistory.class, UserHistory.class };

	/** Kept so that its level stays: the legacy Criteria API warns on every query otherwise. */
	private static final Logger DEPRECATION_LOG = Logger.getLogger("org.hibernate.orm.deprecation");

	private SessionFactory sessionFactory;

	public static Activator getDefault() {
		return DEFAULT;
	}

	/**
	 * Built on first use from hibernate.properties, overridden by every system property named hibernate.*
	 * set by then.
	 */
	public synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			DEPRECATION_LOG.setLevel(Level.SEVERE);
			Properties settings = new Properties();
			try (InputStream in = Activator.class.getResourceAsStream("/hibernate.properties")) {
				if (in != null) {
					settings.load(in);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			for (String name : System.getProperties().stringPropertyNames()) {
				if (name.startsWith("hibernate.")) {
					settings.setProperty(name, System.getProperty(name));
				}
			}
			Configuration configuration = new Configuration().addProperties(settings);
			for (Class<?> entity : ENTITIES) {
				configuration.addAnnotatedClass(entity);
			}
			sessionFactory = configuration.buildSessionFactory();
		}
		return sessionFactory;
	}
}
