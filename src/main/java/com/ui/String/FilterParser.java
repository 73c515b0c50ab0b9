/*
 * Turns filter text into an Expression tree that is checked against an entity model. Each instance
 * reads the grammar into a reusable TextParser, and parse runs it from the "expression" rule.
 * parseExpression then dispatches on each node's rule name to build property filters, logical
 * combinations or negations, recursing into nested expressions. A property filter walks a dotted
 * path through nested entities and resolves its last segment as a property. It then checks the
 * function and the argument count and type before converting the literals. Resolution errors are
 * ParsingExceptions carrying the offending node's position, which parse rewraps.
 */
package com.ui.String;

import static java.lang.String.format;

import com.ui.String.expression.Expression;
import com.ui.String.expression.FilterExpression;
import com.ui.String.expression.LogicalExpression;
import com.ui.String.expression.NotExpression;
import com.ui.String.filter.ValueType;
import com.ui.String.filter2.ComparisonOperator;
import com.ui.String.filter2.LogicalOperator;
import com.ui.String.model.Entity;
import com.ui.String.model.Property;

import java.util.Collections;
import java.util.List;

import lombok.NonNull;

import org.vinniks.parsla.exception.ParsingException;
import org.vinniks.parsla.grammar.Grammar;
import org.vinniks.parsla.parser.text.TextParser;
import org.vinniks.parsla.syntaxtree.SyntaxTreeNode;
import org.vinniks.parsla.tokenizer.text.TextPosition;
import org.vinniks.parsla.tokenizer.text.buffered.CharacterBufferCache;

public class FilterParser
{
	/**
	 * Each argument list holds literals of a single kind, so a list mixing strings and numbers
	 * fails to parse. A compound filter needs at least two comma-separated expressions because of
	 * the + repetition.
	 */
	private static Grammar grammar()
	{
		return Grammar.readExtended( """
				expression: property-filter | compound-filter | not-filter;
				>property-filter: path {dot} function {left-bracket} arguments {right-bracket};
				>path: {identifier, >} ({dot} {identifier, >})*;
				>function: {identifier, >};
				>arguments: empty | strings | numbers | timestamps | uuids | booleans;
				>empty: ^;
				>strings: {string, >} ({comma} {string, >})*;
				>numbers: {number, >} ({comma} {number, >})*;
				>timestamps: {timestamp, >} ({comma} {timestamp, >})*;
				>uuids: {uuid, >} ({comma} {uuid, >})*;
				>booleans: ({>true} | {>false}) ({comma} ({>true} | {>false}))*;
				>compound-filter: logical-operator {left-bracket} expressions {right-bracket};
				>logical-operator: {identifier, >};
				>expressions: expression ({comma} expression)+;
				>not-filter: {identifier, "not"} {left-bracket} expression {right-bracket};
				""" );
	}

	/**
	 * The parser is built once per FilterParser and reused for every parse call.
	 */
	private final TextParser parser = new TextParser( grammar(), new ValueTokenizer( new CharacterBufferCache( 128, 4 ) ) );

	/**
	 * Parses a filter expression.
	 *
	 * @param root       the root entity
	 * @param expression the expression text
	 * @return the parsed expression
	 */
	public Expression parse( @NonNull Entity root, @NonNull String expression )
	{
		try
		{
			// "expression" names the start rule, and its single child is whichever alternative
			// matched.
			SyntaxTreeNode<TextPosition> syntaxTree = parser.parse( expression, "expression" );
			return parseExpression( root, syntaxTree.child() );
		}
		catch ( ParsingException ex )
		{
			// This catches both grammar failures and the ParsingExceptions thrown by the
			// resolution helpers, so callers see one exception type.
			throw new FormattedException( ex, "failed to parse filter expression: %s", ex.getMessage() );
		}
	}

	private Expression parseExpression( Entity root, SyntaxTreeNode<TextPosition> node )
	{
		return switch ( node.value() )
		{
			case "property-filter" -> propertyFilter( root, node );
			case "compound-filter" -> compoundFilter( root, node );
			// The expression rule has only three alternatives, so anything other than the first
			// two is the not-filter.
			default -> notFilter( root, node );
		};
	}

	private FilterExpression propertyFilter( Entity root, SyntaxTreeNode<TextPosition> node )
	{
		Entity entity = resolveEntity( root, node );
		Property property = resolveProperty( root, node, entity );

		ComparisonOperator function = resolveFunction( root, node, property );
		List<Object> arguments = resolveArguments( root, node, property, function );

		return new FilterExpression( entity, property, function, arguments );
	}

	private Entity resolveEntity( Entity root, SyntaxTreeNode<TextPosition> node )
	{
		Entity entity = root;

		// every path segment except the last one names a nested entity
		List<SyntaxTreeNode<TextPosition>> path = node.child( "path" ).children();
		// For a path such as a.b.c, the loop visits a and b and returns the entity reached through
		// b. A single-segment path leaves the root entity.
		for ( int i = 0; i < path.size() - 1; i++ )
		{
			String name = path.get( i ).value();
			if ( !entity.getEntities().containsKey( name ) )
				throw new ParsingException( format( "unknown filter entity '%s'", entity.getLocalizer().getName( name ).in( root.getLocalizer() ) ), path.get( i ).position() );

			entity = entity.getEntities().get( name );
		}

		return entity;
	}

	private Property resolveProperty( Entity root, SyntaxTreeNode<TextPosition> node, Entity entity )
	{
		List<SyntaxTreeNode<TextPosition>> path = node.child( "path" ).children();
		// The last segment is looked up as a property on the entity that resolveEntity reached,
		// not on the root.
		SyntaxTreeNode<TextPosition> nameNode = path.get( path.size() - 1 );
		String name = nameNode.value();
		if ( !entity.getProperties().containsKey( name ) )
			throw new ParsingException( format( "unknown filter property '%s'", entity.getLocalizer().getName( name ).in( root.getLocalizer() ) ), nameNode.position() );

		return entity.getProperties().get( name );
	}

	private ComparisonOperator resolveFunction( Entity root, SyntaxTreeNode<TextPosition> node, Property property )
	{
		SyntaxTreeNode<TextPosition> nameNode = node.child( "function" ).child();
		String name = nameNode.value();
		ComparisonOperator function = ComparisonOperator.fromIdentifier( name )
				.orElseThrow( () -> new ParsingException( format( "unknown filter function '%s'", name ), nameNode.position() ) );

		// A function name that exists can still be rejected when the property's type does not list
		// it among its allowed functions.
		if ( !property.getType().getAllowedFunctions().contains( function ) )
			throw new ParsingException( format( "'%s' is not allowed for '%s'", function.getIdentifier(), property.getDisplay().in( root.getLocalizer() ) ), nameNode.position() );

		return function;
	}

	private List<Object> resolveArguments( Entity root, SyntaxTreeNode<TextPosition> node, Property property, ComparisonOperator function )
	{
		SyntaxTreeNode<TextPosition> argumentsNode = node.child( "arguments" );
		// The count comes from the children of whichever argument alternative matched. This check
		// runs before the empty case returns, so empty brackets are rejected for a function that
		// needs arguments.
		int arity = argumentsNode.child().children().size();

		if ( !function.getArguments().accepts( arity ) )
		{
			throw new ParsingException( format( "invalid number of arguments for '%s' (expected %s, actual %d)",
					function.getIdentifier(), function.getArguments(), arity ), argumentsNode.position() );
		}

		SyntaxTreeNode<TextPosition> typeNode = argumentsNode.child();
		if ( typeNode.valueIs( "empty" ) )
			return Collections.emptyList();

		// After the empty case only the strings alternative remains, so it is the default.
		ValueType type = switch ( typeNode.value() )
		{
			case "numbers" -> ValueType.NUMBER;
			case "timestamps" -> ValueType.TIMESTAMP;
			case "uuids" -> ValueType.UUID;
			case "booleans" -> ValueType.BOOLEAN;
			default -> ValueType.STRING;
		};
		// The grammar makes every argument the same kind, so one comparison against the property's
		// value type covers the whole list. For example, numbers given to a string property fail
		// here.
		if ( property.getType().getType() != type )
		{
			throw new ParsingException( format( "property '%s' function '%s' argument mismatch (expected %s, actual %s)",
					property.getDisplay().in( root.getLocalizer() ), function.getIdentifier(), property.getType().getType(), type ), argumentsNode.position() );
		}

		return typeNode.children()
				.stream()
				.map( n ->
				{
					try
					{
						// A conversion failure is reported at the position of the literal that
						// failed, not at the whole argument list.
						return type.convert( n.value() );
					}
					catch ( Exception ex )
					{
						throw new ParsingException( ex.getMessage(), n.position() );
					}
				} )
				.toList();
	}

	private LogicalExpression compoundFilter( Entity root, SyntaxTreeNode<TextPosition> node )
	{
		String operatorName = node.singular( "logical-operator" );
		// The grammar accepts any identifier as the operator, so the name is validated only here.
		LogicalOperator operator = LogicalOperator.fromIdentifier( operatorName ).orElseThrow(
				() -> new ParsingException( format( "unknown logical operator '%s'", operatorName ), node.position() ) );

		// Each child is parsed recursively, so compound and not filters can nest to any depth.
		List<Expression> children = node.child( "expressions" )
				.children()
				.stream()
				.map( e -> parseExpression( root, e ) )
				.toList();

		return new LogicalExpression( operator, children );
	}

	private NotExpression notFilter( Entity root, SyntaxTreeNode<TextPosition> node )
	{
		// The expression inside the brackets is the only child that is kept, and it is parsed like
		// any top-level expression.
		return new NotExpression( parseExpression( root, node.child() ) );
	}
}
