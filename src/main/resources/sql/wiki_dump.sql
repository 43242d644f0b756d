-- The MediaWiki page table of a dump database wikiUTF_<lang>: the columns DumpInfoExtractor reads.
CREATE TABLE IF NOT EXISTS page (
	page_id INT UNSIGNED NOT NULL PRIMARY KEY,
	page_namespace INT NOT NULL DEFAULT 0,
	page_title VARCHAR(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_bin NOT NULL,
	page_is_redirect TINYINT UNSIGNED NOT NULL DEFAULT 0,
	UNIQUE KEY name_title (page_namespace, page_title)
);
