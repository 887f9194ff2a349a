/*
 * Read-only record of one bonus claim: the player's UUID, the IP address used and the time of the
 * claim. It is filled from the current row of a JDBC ResultSet.
 */
package com.jallazo.dailybonus.claim;

import com.jallazo.spigot.lib.database.DatabaseLoadable;
import com.jallazo.spigot.lib.database.DatabaseResult;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.UUID;

import lombok.SneakyThrows;

public class DBClaim implements DatabaseLoadable<ResultSet, DBClaim> {

	private UUID uuid;
	private String ip;
	private Timestamp claimedAt;

	public DBClaim(ResultSet rs) {
		loadFromData(rs);
	}

	@Override
	@SneakyThrows
	public DBClaim loadFromData(ResultSet rs) {
		// A missing or malformed uuid value makes UUID.fromString throw, and SneakyThrows passes
		// that through unchecked.
		uuid = UUID.fromString(rs.getString("uuid"));
		ip = rs.getString("ip");
		claimedAt = DatabaseResult.getTimestamp(rs, "claimed_at");
		return this;
	}

	public UUID getUUID() {
		return uuid;
	}

	public String getIp() {
		return ip;
	}

	public Timestamp getClaimedAt() {
		return claimedAt;
	}
}
