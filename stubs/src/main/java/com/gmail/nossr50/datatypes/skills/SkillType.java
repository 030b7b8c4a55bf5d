// Stand-in for mcMMO's SkillType.
package com.gmail.nossr50.datatypes.skills;

public enum SkillType {
	ACROBATICS, ARCHERY, AXES, EXCAVATION, FISHING, HERBALISM, MINING, REPAIR, SMELTING, SWORDS, TAMING, UNARMED, WOODCUTTING
}
