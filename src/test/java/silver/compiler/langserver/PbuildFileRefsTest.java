/*
 * Checks PbuildFileRefs on two hand-built root specs, g and h, each decorated with the shared
 * grammars map as compiledGrammars and registered under its grammar name. Each spec's references
 * live in refs, which the accessor reads, while accessList returns a def unchanged. Results are
 * flattened into location, root spec and payload triples per key. These are compared by identity
 * for Loc and decorated nodes, which keep Object equality, and by component for the records. The
 * tests cover grouping, the positional factory, empty input, a failing accessor and a reference to
 * an unregistered grammar.
 */
package silver.compiler.langserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.ConsCell;
import common.DecoratedNode;
import common.Lazy;
import common.Node;
import common.NodeFactory;
import common.OriginContext;
import common.TopNode;
import common.TypeRep;
import common.Util;
import common.VarTypeRep;
import common.exceptions.TraceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import silver.compiler.definition.env.AsourceGrammar;
import silver.compiler.definition.env.AsourceLocation;
import silver.compiler.driver.util.Init;
import silver.core.NLocation;
import silver.core.NPair;
import silver.core.Ppair;

class PbuildFileRefsTest {
	/**
	 * A location answering its file for every synthesized attribute, filename included.
	 */
	static final class Loc extends NLocation {
		final String file;

		Loc(final String file) {
			this.file = file;
		}

		@Override
		public Lazy getSynthesized(final int index) {
			return context -> file;
		}
	}

	/**
	 * A payload known only by its source grammar; record equality compares that name.
	 */
	record Payload(String grammar) implements AsourceGrammar {
		@Override
		public Object getAnno_silver_compiler_definition_env_sourceGrammar() {
			return grammar;
		}
	}

	/**
	 * A declaration with only a source location, used as the single env item in g's one def.
	 */
	record Dcl(NLocation location) implements AsourceLocation {
		@Override
		public NLocation getAnno_silver_compiler_definition_env_sourceLocation() {
			return location;
		}
	}

	// An EnvItem or a RootSpec: its synthesized attributes, by index.
	static final class Tree extends Node {
		/**
		 * Answers attribute i with values[i]; an index past the array throws only when the
		 * equation is evaluated.
		 */
		final Object[] values;

		Tree(final Object... values) {
			this.values = values;
		}

		@Override
		public Lazy getSynthesized(final int index) {
			return context -> values[index];
		}
	}

	final OriginContext ctx = new OriginContext();
	/**
	 * A shared compiledGrammars map. JUnit builds a fresh instance for each test, so specs added
	 * by one test do not leak into another.
	 */
	final TreeMap<Object, ConsCell> grammars = new TreeMap<>();
	final Map<Object, ConsCell> refs = new HashMap<>();
	final NodeFactory<Object> accessor = fn(rootSpec -> refs.get(rootSpec));
	final NodeFactory<Object> accessList = fn(def -> def);
	/**
	 * gRef, gDcl and hRef share "A.sv" but are distinct objects, so the identity comparisons can
	 * still tell them apart.
	 */
	final Loc gRef = new Loc("A.sv"), gDcl = new Loc("A.sv"), hRef = new Loc("A.sv"), hRef2 = new Loc("B.sv");
	final Payload toH = new Payload("h"), toG = new Payload("g");
	final Dcl dcl = new Dcl(gDcl);
	/**
	 * Declared after grammars and refs because spec writes into both. g's one def holds dcl, and
	 * its only reference, at gRef, points to grammar h.
	 */
	final DecoratedNode g = spec("g", list(list(new Tree(dcl))), list(new Ppair(false, gRef, toH)));
	/**
	 * h has no defs; hRef points to g, and hRef2, in B.sv, back to h itself.
	 */
	final DecoratedNode h = spec("h", ConsCell.nil, list(new Ppair(false, hRef, toG), new Ppair(false, hRef2, toH)));

	static NodeFactory<Object> fn(final Function<Object, Object> body) {
		return new NodeFactory<>() {
			@Override
			public Object invoke(final OriginContext originCtx, final Object[] args, final Object[] namedArgs) {
				return body.apply(Util.demandIndex(args, 0));
			}

			@Override
			public TypeRep getType() {
				return new VarTypeRep();
			}
		};
	}

	static ConsCell list(final Object... items) {
		ConsCell list = ConsCell.nil;
		for (int i = items.length - 1; i >= 0; i--) {
			list = new ConsCell(items[i], list);
		}
		return list;
	}

	// A root spec with its references, registered in compiledGrammars under its grammar.
	DecoratedNode spec(final String grammar, final ConsCell defs, final ConsCell references) {
		final Object[] synthesized = new Object[2];
		synthesized[Init.silver_compiler_definition_env_grammarSource__ON__silver_compiler_driver_util_RootSpec] = grammar + "/";
		synthesized[Init.silver_compiler_definition_env_defs__ON__silver_compiler_driver_util_RootSpec] = defs;
		// Inherited index 0 is compiledGrammars. The lambda reads the live map, so specs added
		// later, such as h after g, are still found.
		final DecoratedNode spec = new Tree(synthesized).decorate(TopNode.singleton, new Lazy[]{context -> grammars}, null);
		// Stored under the bare grammar name, the same string a Payload gives, not under grammar
		// plus "/".
		grammars.put(grammar, list(spec));
		// Keyed by the decorated node, which has no equals override, so the accessor finds
		// references by identity.
		refs.put(spec, references);
		return spec;
	}

	// Each key with its entries flattened to location, root spec, payload.
	static Map<Object, List<Object>> flat(final TreeMap<Object, ConsCell> map) {
		// Map equality ignores the implementation, so this TreeMap can be compared with Map.of.
		final Map<Object, List<Object>> out = new TreeMap<>();
		map.forEach((key, entries) -> {
			final List<Object> parts = new ArrayList<>();
			for (ConsCell l = entries; !l.nil(); l = l.tail()) {
				final NPair entry = (NPair) l.head();
				final NPair rest = (NPair) entry.getAnno_silver_core_snd();
				// Three parts per entry, so a key with two entries flattens to six items.
				parts.addAll(List.of(entry.getAnno_silver_core_fst(), rest.getAnno_silver_core_fst(), rest.getAnno_silver_core_snd()));
			}
			out.put(key, parts);
		});
		return out;
	}

	/**
	 * Uses the fixed accessList and passes null for the two leading arguments.
	 */
	TreeMap<Object, ConsCell> build(final Object accessor, final Object rs) {
		return PbuildFileRefs.invoke(ctx, null, null, accessor, accessList, rs);
	}

	@Test
	void invokeGroupsEntriesByFileKey() {
		assertEquals(Map.of(
				"g/A.sv", List.of(gRef, h, toH, gDcl, g, dcl),
				"h/A.sv", List.of(hRef, g, toG),
				"h/B.sv", List.of(hRef2, h, toH)),
				flat(build(accessor, list(g, h))));
	}

	@Test
	void factoryInvokesPositionally() {
		// The factory takes accessor, accessList and root specs as its three positional arguments
		// and must give the same grouping as a direct call; its toString is the full
		// colon-separated name.
		final NodeFactory<TreeMap<Object, ConsCell>> factory = PbuildFileRefs.getFactory(null, null);
		assertEquals(flat(build(accessor, list(g, h))), flat(factory.invoke(ctx, new Object[]{accessor, accessList, list(g, h)}, null)));
		assertEquals("silver:compiler:langserver:buildFileRefs", factory.toString());
	}

	@Test
	void emptyRootSpecsGiveEmptyMap() {
		// No root specs means no keys, not an error.
		assertTrue(build(accessor, ConsCell.nil).isEmpty());
	}

	@Test
	void failingAccessorIsTraced() {
		final IllegalStateException cause = new IllegalStateException("broken accessor");
		final TraceException e = assertThrows(TraceException.class, () -> build(fn(rootSpec -> {
			throw cause;
		}), list(g)));
		assertTrue(e.getMessage().contains("silver:compiler:langserver:buildFileRefs"));
		assertSame(cause, e.getCause());
	}

	@Test
	void missingGrammarFailsOnlyWhenRootSpecIsRead() {
		final Loc xRef = new Loc("X.sv");
		final DecoratedNode x = spec("x", ConsCell.nil, list(new Ppair(false, xRef, new Payload("missing"))));
		final NPair entry = (NPair) build(accessor, list(x)).get("x/X.sv").head();
		assertSame(xRef, entry.getAnno_silver_core_fst());
		assertThrows(RuntimeException.class, () -> ((NPair) entry.getAnno_silver_core_snd()).getAnno_silver_core_fst());
	}
}
