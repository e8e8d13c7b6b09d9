// Stand-in for Critical Strike's CriticalStriker: the mark on the entities that can crit (players, through compat.Mixins).
package net.critical_strike.internal;

public interface CriticalStriker {
}
