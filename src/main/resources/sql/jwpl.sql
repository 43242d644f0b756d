-- Schema of a JWPL database jwpl_<lang>, from the Hibernate mappings of the JWPL api 1.1.0.
CREATE TABLE IF NOT EXISTS Page (
	id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	pageId INT UNIQUE,
	name VARCHAR(255),
	text MEDIUMTEXT,
	isDisambiguation BIT(1),
	KEY nameIndex (name)
);
CREATE TABLE IF NOT EXISTS page_inlinks (id BIGINT NOT NULL, inLinks INT, KEY (id));
CREATE TABLE IF NOT EXISTS page_outlinks (id BIGINT NOT NULL, outLinks INT, KEY (id));
CREATE TABLE IF NOT EXISTS page_categories (id BIGINT NOT NULL, pages INT, KEY (id));
CREATE TABLE IF NOT EXISTS page_redirects (id BIGINT NOT NULL, redirects VARCHAR(255), KEY (id));
CREATE TABLE IF NOT EXISTS Category (
	id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	pageId INT UNIQUE,
	name VARCHAR(255),
	KEY nameIndex (name)
);
CREATE TABLE IF NOT EXISTS category_inlinks (id BIGINT NOT NULL, inLinks INT, KEY (id));
CREATE TABLE IF NOT EXISTS category_outlinks (id BIGINT NOT NULL, outLinks INT, KEY (id));
CREATE TABLE IF NOT EXISTS category_pages (id BIGINT NOT NULL, pages INT, KEY (id));
CREATE TABLE IF NOT EXISTS MetaData (
	id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	language VARCHAR(255),
	disambiguationCategory VARCHAR(255),
	mainCategory VARCHAR(255),
	nrofPages BIGINT,
	nrofRedirects BIGINT,
	nrofDisambiguationPages BIGINT,
	nrofCategories BIGINT,
	version VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS PageMapLine (
	id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(255),
	pageID INT,
	stem VARCHAR(255),
	lemma VARCHAR(255),
	KEY name_index (name)
);
