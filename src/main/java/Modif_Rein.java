/**
 * Step that reinserts the file with the given number natively and logs the status.
 */
public class Modif_Rein
  extends Modif
{
  private int fich;

  public Modif_Rein(int fich)
  {
    this.fich = fich;
  }

  public String toString()
  {
    return "Réinsertion du fichier " + fich;
  }

  public void appliquer()
  {
    Logueur.loguer(this, Librairie.dumpRein_rein(fich));
  }
}
