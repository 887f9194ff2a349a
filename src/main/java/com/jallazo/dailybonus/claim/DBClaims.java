/*
 * Stores and queries per-IP claim records using the plugin's "dailybonus-claims" statements.
 * addClaim writes to every enabled database asynchronously, so the write is not finished when it
 * returns. findClaimsForIp reads from one enabled database and waits up to ten seconds.
 * hasIpClaimed builds a cooldown check on those results.
 */
package com.jallazo.dailybonus.claim;

import com.jallazo.dailybonus.DailyBonus;
import com.jallazo.dailybonus.player.DBPlayer;
import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.database.DataConnection;
import com.jallazo.spigot.lib.database.StatementMap;
import com.jallazo.spigot.lib.database.StatementType;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.plugin.PluginBased;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DBClaims implements PluginBased<DailyBonus> {
	
	private final String CLAIMS_TABLE_STATEMENTS = "dailybonus-claims";

	@Override
	public DailyBonus getPlugin() {
		return CSRegistry.registry().plugin(DailyBonus.class);
	}
	
	public void addClaim(DBPlayer player) {
		StatementMap statements = getPlugin().statements().getById(CLAIMS_TABLE_STATEMENTS);

		if (statements == null) {
			logger().warn("Unable to insert claim record, no statements found");
			return;
		}

		// Each enabled connection gets its own Params and statement because the SQL text depends
		// on the database type. A connection whose type yields no INSERT statement is skipped.
		getPlugin().databases().getAllEnabled().forEach(dc -> {
			Params params = new Params(getPlugin(), player);
			String statement = getPlugin().statements().getStatement(statements, StatementType.INSERT, dc.getType(),
					params);

			if (statement == null) {
				return;
			}

			getPlugin().tasks().runAsync(() -> {
				dc.execute(statement);
			});
		});
	}
	
	public boolean hasIpClaimed(String ip, long time) {
		return hasIpClaimed(ip, time, new Timestamp(System.currentTimeMillis()));
	}
	
	/**
	 * True when any claim for the IP is still within the window of time milliseconds after it was
	 * made. For example, a claim at 1,000 with time 500 blocks a check at ts 1,400 but not one at
	 * 1,500.
	 */
	public boolean hasIpClaimed(String ip, long time, Timestamp ts) {
		return findClaimsForIp(ip).stream().anyMatch(claim ->
			claim.getIp().contentEquals(ip) && ts.getTime() < claim.getClaimedAt().getTime() + time
		);
	}
	
	public List<DBClaim> findClaimsForIp(String ip) {
		StatementMap statements = getPlugin().statements().getById(CLAIMS_TABLE_STATEMENTS);
		
		if (statements == null) {
			logger().warn("Unable to find claims for ip %s, no statements found", ip);
			return new ArrayList<>();
		}

		Optional<DataConnection> dc = getPlugin().databases().getEnabled();
		
		if (!dc.isPresent()) {
			logger().warn("Unable to find claims for ip %s, no enabled database found", ip);
			return new ArrayList<>();
		}
		
		Params params = new Params(getPlugin()).addParam("ip", ip);
		String statement = getPlugin().statements().getStatement(statements, StatementType.SELECT, dc.get().getType(), params);
		
		try {
			return dc.get().findList(statement, DBClaim.class).get(10, TimeUnit.SECONDS);
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			logger().error("An error occurred while attempting to find claims for %s", e, ip);
			return new ArrayList<>();
		}
	}
}
