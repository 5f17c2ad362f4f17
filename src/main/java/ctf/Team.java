/*
 * The two teams; getPlayerTeam puts a player on RED when the teams are tied.
 */
package ctf;

public enum Team {
	RED, BLUE
}
