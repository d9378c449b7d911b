// Stand-in for MobTech's keep marker (com.mob.tools.proguard.PublicMemberKeeper): tells the shrinker
// to keep public members; it has none of its own.
package com.mob.tools.proguard;

public interface PublicMemberKeeper {
}
