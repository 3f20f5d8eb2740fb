/**
 * Empty class: declares no fields, constructors or methods of its own.
 */
public class Entete
{
}
