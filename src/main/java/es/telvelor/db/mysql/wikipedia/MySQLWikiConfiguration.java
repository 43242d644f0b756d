package es.telvelor.db.mysql.wikipedia;

import es.telvelor.wikipedia.common.Configuration;

/**
 * The database settings of wikireuse.properties, read by Configuration.
 */
public abstract class MySQLWikiConfiguration extends Configuration {
}
