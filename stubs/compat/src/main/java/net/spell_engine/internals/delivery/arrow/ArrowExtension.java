// Stand-in for Spell Engine's ArrowExtension: the mark on arrows that spell triggers take (all arrows, through compat.Mixins).
package net.spell_engine.internals.delivery.arrow;

public interface ArrowExtension {
}
