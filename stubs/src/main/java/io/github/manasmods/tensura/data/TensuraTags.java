// Stand-in for io.github.manasmods.tensura.data.TensuraTags (SKELETON: not yet written).
package io.github.manasmods.tensura.data;

public class TensuraTags {
}
