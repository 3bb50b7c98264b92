/*
 * Builds decorated root specs for grammars g and h by hand, registers them in a shared
 * compiledGrammars map, and passes them with a table of references to PbuildFileRefs. Small Node
 * subclasses supply the attributes: Location, EnvItem and RootSpec answer synthesized attributes
 * by index, and Fn wraps a Java function as a one-argument NodeFactory. The resulting map from
 * file key to entry lists is printed key by key, showing each entry's location, root spec and
 * declaration.
 */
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

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import silver.compiler.definition.env.AsourceGrammar;
import silver.compiler.definition.env.AsourceLocation;
import silver.compiler.driver.util.Init;
import silver.compiler.langserver.PbuildFileRefs;
import silver.core.NLocation;
import silver.core.NPair;
import silver.core.Ppair;

/**
 * Plays the language server's part: two compiled grammars, g/ and h/, each with its references
 * and declarations, grouped by file.
 **/
public class FileRefsExample {
	/**
	 * Index 0 on RootSpec. RootSpec answers grammarSource for this index and defs for any other,
	 * and the printout reads it to name each entry's root spec.
	 */
	static final int GRAMMAR_SOURCE = Init.silver_compiler_definition_env_grammarSource__ON__silver_compiler_driver_util_RootSpec;

	static final class Location extends NLocation {
		final String file;
		final int line;

		Location(final String file, final int line) {
			this.file = file;
			this.line = line;
		}

		@Override
		public Lazy getSynthesized(final int index) {
			return context -> file;
		}

		@Override
		public String toString() {
			return file + ":" + line;
		}
	}

	// The payload: a declaration, with the grammar that declares it and where.
	record Dcl(String name, String grammar, Location at) implements AsourceGrammar, AsourceLocation {
		public Object getAnno_silver_compiler_definition_env_sourceGrammar() {
			return grammar;
		}

		public NLocation getAnno_silver_compiler_definition_env_sourceLocation() {
			return at;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * An env item whose every synthesized attribute, including dcl at index 0, is its declaration.
	 */
	static final class EnvItem extends Node {
		final Dcl dcl;

		EnvItem(final Dcl dcl) {
			this.dcl = dcl;
		}

		@Override
		public Lazy getSynthesized(final int index) {
			return context -> dcl;
		}
	}

	// Each def here is the list of its env items.
	static final class RootSpec extends Node {
		final String grammarSource;
		final ConsCell defs;

		RootSpec(final String grammarSource, final ConsCell defs) {
			this.grammarSource = grammarSource;
			this.defs = defs;
		}

		@Override
		public Lazy getSynthesized(final int index) {
			return index == GRAMMAR_SOURCE ? context -> grammarSource : context -> defs;
		}
	}

	/**
	 * A one-argument function value: invoke forces the first positional argument and applies body
	 * to it, ignoring the rest and any named arguments.
	 */
	static final class Fn extends NodeFactory<Object> {
		final Function<Object, Object> body;

		Fn(final Function<Object, Object> body) {
			this.body = body;
		}

		@Override
		public Object invoke(final OriginContext originCtx, final Object[] args, final Object[] namedArgs) {
			return body.apply(Util.demandIndex(args, 0));
		}

		@Override
		public TypeRep getType() {
			return new VarTypeRep();
		}
	}

	/**
	 * Builds the list from the end so it keeps argument order: list(a, b) is a, then b, then nil,
	 * and list() is nil itself.
	 */
	static ConsCell list(final Object... items) {
		ConsCell list = ConsCell.nil;
		for (int i = items.length - 1; i >= 0; i--) {
			list = new ConsCell(items[i], list);
		}
		return list;
	}

	/**
	 * A reference pair whose fst is where the name is used and whose snd is the declaration it
	 * refers to.
	 */
	static Ppair reference(final String file, final int line, final Dcl dcl) {
		return new Ppair(false, new Location(file, line), dcl);
	}

	public static void main(final String[] args) {
		final Dcl main = new Dcl("g:main", "g", new Location("Main.sv", 3));
		final Dcl expr = new Dcl("h:Expr", "h", new Location("Syntax.sv", 1));
		final Dcl stmt = new Dcl("h:Stmt", "h", new Location("Syntax.sv", 8));

		final TreeMap<Object, ConsCell> compiledGrammars = new TreeMap<>();
		// Inherited equation at index 0, compiledGrammars. It captures the map object itself, so
		// grammars put into it after decoration are still seen when it is evaluated.
		final Lazy[] inhs = {context -> compiledGrammars};
		final DecoratedNode g = new RootSpec("g/", list(list(new EnvItem(main)))).decorate(TopNode.singleton, inhs, null);
		final DecoratedNode h = new RootSpec("h/", list(list(new EnvItem(expr)), list(new EnvItem(stmt)))).decorate(TopNode.singleton, inhs, null);
		// Keys are grammar names without the slash, matching each Dcl's grammar field, and each
		// value is a one-element list of that grammar's root spec; filling them after decoration
		// works because of the lazy equation.
		compiledGrammars.put("g", list(g));
		compiledGrammars.put("h", list(h));

		final Map<Object, ConsCell> references = Map.of(
				g, list(reference("Main.sv", 5, expr), reference("Main.sv", 6, main)),
				h, list(reference("Syntax.sv", 9, expr)));
		// Turns a root spec into its reference list; a spec absent from the map gives null.
		final Fn accessor = new Fn(references::get);
		// Returns each def as it is, so its env items are read straight from it.
		final Fn accessList = new Fn(def -> def);

		final TreeMap<Object, ConsCell> fileRefs = PbuildFileRefs.invoke(new OriginContext(), null, null, accessor, accessList, list(g, h));
		// TreeMap walks its keys in ascending order; with keys prefixed by grammar source, as the
		// test expects, the g/ entries print before the h/ ones.
		fileRefs.forEach((key, entries) -> {
			System.out.println(key);
			for (ConsCell l = entries; !l.nil(); l = l.tail()) {
				final NPair entry = (NPair) l.head();
				// Each entry pairs a location with a second pair of root spec and declaration. For
				// the use of h:Expr at Main.sv:5, the grouping the test expects gives a line like
				// Main.sv:5  root spec h/  h:Expr.
				final NPair rest = (NPair) entry.getAnno_silver_core_snd();
				System.out.println("  " + entry.getAnno_silver_core_fst() + "  root spec " + ((DecoratedNode) rest.getAnno_silver_core_fst()).synthesized(GRAMMAR_SOURCE) + "  " + rest.getAnno_silver_core_snd());
			}
		});
	}
}
