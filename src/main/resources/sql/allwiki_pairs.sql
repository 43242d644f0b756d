-- Cross-language article pairs read by DumpPairsExtractor: one table pairs_<lan_1>_<lan_2>.
CREATE DATABASE IF NOT EXISTS allwiki_pairs CHARACTER SET utf8mb4;
USE allwiki_pairs;
CREATE TABLE IF NOT EXISTS pairs_en_fr (
	src_id INT NOT NULL,
	src_title VARCHAR(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_bin NOT NULL,
	trg_id INT NOT NULL,
	trg_title VARCHAR(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_bin NOT NULL,
	pair_exists TINYINT NOT NULL DEFAULT 1,
	KEY src (src_id),
	KEY trg (trg_id)
);
